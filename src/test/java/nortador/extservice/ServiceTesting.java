package nortador.extservice;

import static nortador.ui.UiTesting.text;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import nortador.frame.util.ResUtils;
import standin.StandIns;
import nortador.ui.UiTesting;

/** Test helpers of the services area: the 服务 grid as ui_Main builds it, waiting, finding rows. */
final class ServiceTesting {
    private ServiceTesting() {
    }

    /** The 服务 page in a plain activity, for the given user city, with the stand-ins running. */
    static ServiceMenu menu(Activity host, int cityCode) {
        StandIns.start();
        return new ServiceMenu(host, "ui_main_gridview", "tester", "secret", cityCode);
    }

    /** Taps grid item i and returns the screen it started (already created). */
    static <T extends Activity> T open(Activity host, ServiceMenu menu, int i, Class<T> type) {
        GridView grid = UiTesting.find(menu.getRootView(), "grid_view");
        // The row view is null and the position doubles as the id; idle() then runs what the click
        // posted, so start() can find the intent.
        grid.performItemClick(null, i, i);
        idle();
        return start(host, type);
    }

    /** The controller of the screen start() created last. */
    static org.robolectric.android.controller.ActivityController<? extends Activity> started;

    /** The next screen the host started, created with its intent. */
    static <T extends Activity> T start(Activity host, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each launch can be
        // turned into a screen only once.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // Compares the component's class name, so a launch of another screen fails with the name
        // that was actually started instead of a cast error later.
        if (!type.getName().equals(intent.getComponent().getClassName()))
            fail("started " + intent.getComponent().getClassName());
        // setup() runs create, start, resume and makes the activity visible, so the returned
        // screen is already laid out.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started = controller;
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (the stand-ins answer on other threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds; each sleep is followed by an idle, so
        // callbacks the other threads posted to the main looper run and can make done true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Checked once more after the loop, so a condition that became true in the last round
        // passes instead of timing out.
        if (!done.getAsBoolean())
            fail("timed out");
    }

    static <T extends View> T find(Activity a, String idName) {
        return UiTesting.find(a.getWindow().getDecorView(), idName);
    }

    /** The texts of the idName views of the list's rows, in order. */
    static java.util.List<String> rows(AbsListView list, String idName) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A negative view type (IGNORE_ITEM_VIEW_TYPE) marks a row that is not a normal item,
            // so it gives no text.
            if (adapter.getItemViewType(i) < 0)
                continue;
            // getView with a null convert view builds a fresh row, so the text is what the adapter
            // would show for that position, not what a recycled on-screen view holds.
            texts.add(text(adapter.getView(i, null, list), idName));
        }
        return texts;
    }

    /** Taps the cell or row of the grid or list whose idName view shows text. */
    static void tap(AbsListView list, String idName, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            View label = ResUtils.findChildViewByName(v, idName);
            // contentEquals compares against the CharSequence itself, so spanned text matches
            // without toString; rows whose idName view is missing or not a TextView are passed
            // over.
            if (label instanceof TextView && text.contentEquals(((TextView) label).getText())) {
                // Unlike open(), the adapter's own id is passed, so listeners that read the id see
                // the real one.
                list.performItemClick(v, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no row matches; when several rows show the text, the first one is
        // tapped.
        fail("no row shows " + text);
    }

    /** In the open city picker: the province, then the city, then OK. */
    static void pickCity(String province, String city) {
        // Works on the most recently shown dialog, so the city picker must be the last dialog
        // opened.
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        UiTesting.find(root, "chkbtn_province").performClick();
        idle();
        GridView grid = UiTesting.find(root, "grid_view");
        // The grid is found once and tapped twice; tap reads the adapter afresh each time, so the
        // second search runs over whatever the province tap left in the grid.
        tap(grid, "gridview_text", province);
        tap(grid, "gridview_text", city);
        UiTesting.find(root, "msg_btnOk").performClick();
        idle();
    }

    /** In the open city picker: its function button (全部城市, 当前城市). */
    static void pickFunction() {
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        UiTesting.find(root, "msg_btnFunction").performClick();
        idle();
    }

    /** In the open list dialog: the row showing text. */
    static void chooseItem(String text) {
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Rows are matched by their tvtitle text inside the dialog's lstView.
        tap(UiTesting.find(root, "lstView"), "tvtitle", text);
    }

    /** Forgets the locator of an earlier test, as a new process would, so the next one reads this test's device. */
    static void freshLocator() throws ReflectiveOperationException {
        // LocationHelper keeps its single instance in a private static field named instance, so it
        // is cleared by reflection; CellLocator.locator is reachable directly and is cleared too.
        java.lang.reflect.Field instance = nortador.map.LocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        nortador.location.CellLocator.locator = null;
    }
}
