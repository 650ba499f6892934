/*
 * Tests YxdCityMultipleSelect, a dialog that takes a comma-separated list of names and ticks them
 * in an expandable list of provinces and cities. On OK it passes itself to the callback, which
 * records getSelectCityName. The open helper builds and shows the dialog the same way for each
 * test. One test checks that the CSV comes back through the ticks; the other checks that
 * setMaxSelected makes OK refuse with a toast until the count fits.
 */
package nortador.ui;

import static nortador.ui.UiTesting.find;
import static nortador.ui.UiTesting.idle;
import static nortador.ui.UiTesting.row;
import static nortador.ui.UiTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YxdCityMultipleSelectTest {
    private Activity activity;
    /**
     * Each confirmed selection as the CSV the dialog reports; staying empty means OK never got
     * through.
     */
    private final List<String> confirmed = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UiTesting.Host.class).setup().get();
    }

    private YxdCityMultipleSelect open(String csv) {
        YxdCityMultipleSelect dlg = new YxdCityMultipleSelect(activity, csv,
                data -> confirmed.add(((YxdCityMultipleSelect) data).getSelectCityName()));
        dlg.show();
        idle();
        return dlg;
    }

    @Test
    public void csvTicksTheListAndTheTicksComeBackAsCsv() {
        // A whole province is one entry; 浙江 is opened because it holds picked cities.
        YxdCityMultipleSelect dlg = open("杭州,广东,宁波");
        View root = dlg.getWindow().getDecorView();
        ExpandableListView list = find(root, "lstView");
        assertTrue(((CheckBox) find(row(list, "childText", "杭州"), "childCheckBox")).isChecked());
        assertTrue(((CheckBox) find(row(list, "groupText", "广东"), "groupCheckBox")).isChecked());
        // Tapping a child row toggles its box, so 温州 becomes ticked and 杭州, ticked from the CSV,
        // becomes unticked.
        tap(list, "childText", "温州");
        tap(list, "childText", "杭州");
        assertTrue(((CheckBox) find(row(list, "childText", "温州"), "childCheckBox")).isChecked());
        assertFalse(((CheckBox) find(row(list, "childText", "杭州"), "childCheckBox")).isChecked());

        find(root, "msg_btnOk").performClick();
        // The expected order is 宁波, then the newly ticked 温州, then the province 广东, which is not
        // the order given in the CSV.
        assertEquals(List.of("宁波,温州,广东"), confirmed);
        assertFalse(dlg.isShowing());
    }

    @Test
    public void okOverTheCapIsRefusedUntilEnoughAreUnticked() {
        YxdCityMultipleSelect dlg = open("广东,杭州,宁波");
        // The cap is set after the three ticks from the CSV are in place, so the first OK is over
        // it: 3 picked against 2 allowed.
        dlg.setMaxSelected(2);
        View root = dlg.getWindow().getDecorView();
        find(root, "msg_btnOk").performClick();
        assertEquals("最多只能选择 2 个，你当前选择了 3 个，请取消一些选择", ShadowToast.getTextOfLatestToast());
        assertTrue(dlg.isShowing());
        assertTrue(confirmed.isEmpty());

        // Unticking 宁波 leaves 2, equal to the cap, so this OK is accepted.
        tap(find(root, "lstView"), "childText", "宁波");
        find(root, "msg_btnOk").performClick();
        assertEquals(List.of("杭州,广东"), confirmed);
        assertFalse(dlg.isShowing());
    }
}
