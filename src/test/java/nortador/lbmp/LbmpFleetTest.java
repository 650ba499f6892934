/*
 * Runs the fleet and garage tabs of the LbmpManager page against the server. share fills another
 * account with shared cars, and each test then opens a dispatcher account and loads a tab.
 * pastExpiry waits past each request's expiry before the page's data source is checked. scrollTo
 * lays the list out without running the looper, so a page request it triggers can still be
 * inspected with pending before it completes.
 */
package nortador.lbmp;

import static nortador.lbmp.LbmpTesting.choose;
import static nortador.lbmp.LbmpTesting.dialog;
import static nortador.ui.UiTesting.find;
import static nortador.lbmp.LbmpTesting.idle;
import static nortador.lbmp.LbmpTesting.pastExpiry;
import static nortador.lbmp.LbmpTesting.pending;
import static nortador.ui.UiTesting.text;
import static nortador.lbmp.LbmpTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The nationwide fleet (tab 3) and the shared garage (tab 4): paged lists, the find filter, details, refresh. */
@RunWith(RobolectricTestRunner.class)
public class LbmpFleetTest extends LbmpPage {

    /** Shared cars of another account: long ones of 13 m, the others of 9.6 m. */
    void share(String account, int count, int longOnes) throws Exception {
        // Opens the page as account, so the cars belong to that account. The test's own open call
        // afterwards replaces host, page and list.
        open(account);
        for (int i = 0; i < count; i++) {
            Car car = new Car();
            // Plates end in the account's last character and the index, so 车队A gives 京A00000 to
            // 京A00025.
            car.carNo = String.format("京%s%05d", account.substring(account.length() - 1), i);
            car.driver = "司机" + i;
            // Phones are 135 plus the index in eight digits, so car 0 has 13500000000.
            car.driverPhone = String.format("135%08d", i);
            car.carLength = i < longOnes ? 13 : 9.6;
            car.deadWeight = 30;
            car.routeLine = "北京市,上海市";
            car.shared = true;
            page.locationService.addVehicle(car, null);
            // Each add is run past its request's expiry before the next car is added.
            pastExpiry(CarAddRequest.class);
        }
    }

    /**
     * Selects row i, lets the looper lay the list out, then maps the position to its child view
     * using the first visible position.
     */
    View row(int i) {
        list.setSelection(i);
        idle();
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** Scrolls the list to row i and lays it out at once, leaving the looper alone as a finger would. */
    void scrollTo(int i) {
        list.setSelection(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void fleetLoadsPagesWhileScrollingKeepsTheFilterAndShowsTheContact() throws Exception {
        share("车队A", 26, 23);
        open("调度A");
        find(page.getRootView(), "btnAllCar").performClick();
        pastExpiry(AllCarListRequest.class);
        int all = page.teamService.getItemCount();
        assertTrue(all >= 26);
        // The first load leaves row 20 empty; later rows arrive only by paging.
        assertNull(page.teamService.getItem(20));

        // 查找: length at least 12 m.
        find(page.getRootView(), "btnAdd").performClick();
        View popup = dialog();
        type(popup, "edtCarLength", "12");
        find(popup, "msg_btnFind").performClick();
        AllCarListRequest first = pastExpiry(AllCarListRequest.class);
        // The typed length of 12 travels in the filter's latitude field.
        assertEquals(12.0, first.filter.latitude, 1e-9);
        int found = page.teamService.getItemCount();
        // At least the 23 cars of 13 m pass, and some other cars do not.
        assertTrue(found >= 23 && found < all);

        // Scrolling down to the rows not loaded yet asks for them, with the same filter.
        scrollTo(found - 1);
        // The page request from the scroll is still queued, because scrollTo never ran the looper.
        // It reuses the page's teamConfig object as its filter and has sortOrder 20.
        AllCarListRequest next = pending(AllCarListRequest.class);
        assertSame(page.teamConfig, next.filter);
        assertEquals(20, next.sortOrder);
        pastExpiry(AllCarListRequest.class);
        assertEquals(13.0, page.teamService.get(found - 1).carLength, 1e-9);

        // A tapped car fetches its contact, then shows it.
        list.performItemClick(row(0), 0, 0);
        pastExpiry(CarDetailRequest.class);
        // contactState becomes 1 once the detail request completes, and the dialog then shows the
        // driver's phone.
        assertEquals(1, page.teamService.get(0).contactState);
        String shown = text(dialog(), "tvMsg");
        assertTrue(shown, shown.contains("司机电话: " + page.teamService.get(0).driverPhone));
    }

    @Test
    public void garagePagesSharedUsersFiltersAndOpensInfoChatOrMap() throws Exception {
        share("车队B", 22, 1);
        // 13500000000 is the phone of car 0 of 车队B, the only car of 13 m, so it is the row that
        // the 12 m, 30 t filter below puts first.
        LbmpTesting.server().report("13500000000", new standin.LbmpServer.Fix(39.91, 116.40, 0, 0, 0, System.currentTimeMillis(), false));
        open("调度B");
        LbmpManager.setListener(Robolectric.buildActivity(app.ui.ui_Main.class).get());
        find(page.getRootView(), "btnShareCar").performClick();
        pastExpiry(ShareCarListRequest.class);
        int all = page.shareService.getItemCount();
        assertTrue(all >= 22);
        // The last row is not loaded until the list is scrolled to it. Paging then fills it
        // without changing the count.
        assertNull(page.shareService.getCarInfo(all - 1));
        scrollTo(all - 1);
        pastExpiry(ShareCarListRequest.class);
        assertNotNull(page.shareService.getCarInfo(all - 1));
        assertEquals(all, page.shareService.getItemCount());

        find(page.getRootView(), "btnAdd").performClick();
        View popup = dialog();
        type(popup, "edtCarLength", "12");
        type(popup, "edtCarTonnage", "30");
        find(popup, "msg_btnFind").performClick();
        pastExpiry(ShareCarListRequest.class);
        CarInfo user = page.shareService.getCarInfo(0);
        assertNotNull(user);
        assertEquals(13.0, user.carLength, 1e-9);

        list.performItemClick(row(0), 0, 0);
        // Tapping a row starts an activity, and the menu's 发送消息 starts a chat keyed by the user's
        // title.
        Intent info = shadowOf(host).getNextStartedActivity();
        assertNotNull(info);
        find(row(0), "imgdelete").performClick();
        idle();
        choose("发送消息");
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(user.title, chat.getStringExtra("username"));

        // A fix under an hour old is shown at once.
        find(row(0), "imgdelete").performClick();
        idle();
        choose("智能定位 (免费)");
        Intent map = shadowOf(host).getNextStartedActivity();
        // The coordinates come from the fix reported above for car 0's phone.
        assertEquals(39.91, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(116.40, map.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void refreshReloadsTheCurrentTabAndAQuickReloadIsRefused() throws Exception {
        share("车队C", 1, 0);
        open("车队C");
        page.loadCurrentTab();
        CarListRequest cached = pastExpiry(CarListRequest.class);
        // loadCurrentTab reads the cache first, while the refresh button asks without it.
        assertTrue(cached.readCacheFirst);
        find(page.getRootView(), "btnRefresh").performClick();
        CarListRequest fresh = pastExpiry(CarListRequest.class);
        assertEquals(false, fresh.readCacheFirst);
        assertEquals("共有 1 辆车。", text(page.getRootView(), "tvCount"));

        // A second refresh straight after the first is refused with a toast.
        page.refreshVehicles(true);
        assertEquals("您刷新的太快了, 请等会儿再试.", ShadowToast.getTextOfLatestToast());
    }
}
