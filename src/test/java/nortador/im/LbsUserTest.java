/*
 * Checks the nearby-users screen. Four users report positions through their heartbeats, and
 * ui_LbsUser then lists the others nearest first from the signed-in user's fix. One user far away
 * is left out, and the drop-down menu narrows the list by user type.
 */
package nortador.im;

import static nortador.ui.UiTesting.find;
import static nortador.im.ImTesting.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nortador.frame.config.AppState;
import nortador.map.LocationCache;

@RunWith(RobolectricTestRunner.class)
public class LbsUserTest {
    /** The phone of user reports its fix with its heartbeat. */
    private static void at(String user, double lat, double lng) {
        LocationCache.latitude = lat;
        LocationCache.longitude = lng;
        LocationCache.time = System.currentTimeMillis();
        AppState.locationReady = true;
        ImTesting.as(user, new SyncStatusRequest());
    }

    @Test
    public void nearbyUsersAreListedNearestFirstAndFiltered() {
        ImTesting.signIn("cara", "卡拉");
        ImTesting.register("drv", "老司机", 2);
        ImTesting.register("own", "货主王", 1);
        ImTesting.register("far", "远方", 2);
        at("own", 23.150, 113.260);
        at("drv", 23.130, 113.270);
        at("far", 31.230, 121.470);
        // cara reports last, so LocationCache still holds her own position when the screen opens.
        // drv is 0.01° of longitude away and own is 0.02° of latitude away, so drv comes first.
        // far, about eight degrees off, is not listed at all.
        at("cara", 23.130, 113.260);

        ui_LbsUser view = Robolectric.buildActivity(ui_LbsUser.class).setup().get();
        ImTesting.settle();
        ListView list = find(view.getWindow().getDecorView(), "listview");
        assertEquals(0, rowOf(list, "title", "老司机"));
        assertEquals(1, rowOf(list, "title", "货主王"));
        assertEquals(-1, rowOf(list, "title", "远方"));
        assertTrue(rowOf(list, "value", "1.0公里以内") == 0);

        find(view.getWindow().getDecorView(), "btnDown").performClick();
        ImTesting.idle();
        PopupWindow menu = shadowOf(view.getApplication()).getLatestPopupWindow();
        ImTesting.tap((ListView) find(menu.getContentView(), "lstView"), "tvtitle", "只看货主");
        // Picking 只看货主 keeps own, which was registered with type 1, and drops drv, which was
        // registered with type 2.
        assertEquals(0, rowOf(list, "title", "货主王"));
        assertEquals(-1, rowOf(list, "title", "老司机"));
    }
}
