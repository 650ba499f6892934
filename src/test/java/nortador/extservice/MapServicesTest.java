package nortador.extservice;

import static nortador.extservice.ServiceTesting.chooseItem;
import static nortador.extservice.ServiceTesting.find;
import static nortador.extservice.ServiceTesting.idle;
import static nortador.extservice.ServiceTesting.menu;
import static nortador.extservice.ServiceTesting.open;
import static nortador.extservice.ServiceTesting.pickCity;
import static nortador.extservice.ServiceTesting.pickFunction;
import static nortador.extservice.ServiceTesting.rows;
import static nortador.extservice.ServiceTesting.start;
import static nortador.extservice.ServiceTesting.text;
import static nortador.extservice.ServiceTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nortador.map.LocationCache;

@RunWith(RobolectricTestRunner.class)
public class MapServicesTest {
    static final LatLng FUTIAN = new LatLng(22.5431, 114.0579);
    Activity host;
    ServiceMenu menu;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        menu = menu(host, 4403);
        // The last fix the app holds: central Shenzhen.
        LocationCache.latitude = FUTIAN.latitude;
        LocationCache.longitude = FUTIAN.longitude;
        LocationCache.city = "深圳";
    }

    static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String km(LatLng a, LatLng b) {
        return String.format("%.1f 公里", DistanceUtil.getDistance(a, b) / 1000f);
    }

    @Test
    public void poiSearchFindsRepairAndPartsNearMeNearestFirstAndDialsOne() throws Exception {
        ui_PoiSearch poi = open(host, menu, 9, ui_PoiSearch.class);
        assertEquals("配件与维修", text(poi.getWindow().getDecorView(), "tvName"));
        advance(1);
        waitFor(() -> poi.resultAdapter.getCount() > 0);
        ListView list = find(poi, "listview");
        assertEquals(List.of("福田汽车维修中心", "华强汽车配件城", "罗湖汽车维修厂", "南山汽配商行"), rows(list, "title"));
        assertEquals("864 米", rows(list, "time").get(0));
        assertEquals(View.VISIBLE, find(poi, "layList").getVisibility());
        find(poi, "btnRight").performClick();
        assertEquals(View.GONE, find(poi, "layList").getVisibility());
        find(poi, "btnRight").performClick();
        assertEquals(View.VISIBLE, find(poi, "layList").getVisibility());

        View row = list.getAdapter().getView(3, null, list);
        assertEquals(View.GONE, find(row, "rightimage").getVisibility());
        find(list.getAdapter().getView(0, null, list), "rightimage").performClick();
        idle();
        chooseItem("0755-83000001");
        Intent dial = shadowOf(poi).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0755-83000001", dial.getDataString());
    }

    @Test
    public void parkingAndLodgingSearchByTheCategoryButtons() throws Exception {
        ui_PoiParkingAccommodations poi = open(host, menu, 10, ui_PoiParkingAccommodations.class);
        ListView list = find(poi, "listview");
        String[][] expected = {{"button_a", "福田商务酒店", "深圳湾酒店"}, {"button_b", "潮汕饭馆"}, {"button_c", "平湖物流园"}};
        for (String[] category : expected) {
            // Searches closer than 2 s to the one before are dropped.
            if (category != expected[0])
                Thread.sleep(2000);
            poi.resultAdapter.items = null;
            find(poi, category[0]).performClick();
            waitFor(() -> poi.resultAdapter.getCount() > 0);
            assertEquals(List.of(category).subList(1, category.length), rows(list, "title"));
        }
    }
}
