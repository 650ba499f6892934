/*
 * Tests YxdSelectCity, a dialog that picks province, city and county one level at a time in a
 * shared grid and passes itself to the callback on OK. The first test walks all three levels and
 * checks the confirmed names and the code CityData gives for the city. It then checks that the
 * next dialog offers that city in a second grid for a one-tap pick. The second test checks the
 * toasts that refuse OK, or a level choice, while an earlier level is missing.
 */
package nortador.ui;

import static nortador.ui.UiTesting.find;
import static nortador.ui.UiTesting.idle;
import static nortador.ui.UiTesting.tap;
import static nortador.ui.UiTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nortador.citydata.CityData;

@RunWith(RobolectricTestRunner.class)
public class YxdSelectCityTest {
    private Activity activity;
    /**
     * The dialogs themselves are kept, so getCityName and getCityCode can be read after they
     * close.
     */
    private final List<YxdSelectCity> confirmed = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UiTesting.Host.class).setup().get();
    }

    private YxdSelectCity open(String city) {
        YxdSelectCity dlg = new YxdSelectCity(activity, city, data -> confirmed.add((YxdSelectCity) data));
        dlg.show();
        idle();
        return dlg;
    }

    private static View root(YxdSelectCity dlg) {
        return dlg.getWindow().getDecorView();
    }

    @Test
    public void provinceCityAndCountyPickedInTheGridAreConfirmedAndTheCityIsRemembered() {
        int guangzhou = CityData.lookupCityCode("广州");
        // Removing the city from the common items first means its later appearance in the top row
        // can only come from this test's pick.
        YxdSelectCity.deleteCommonItem(guangzhou);
        YxdSelectCity dlg = open("");
        View root = root(dlg);
        GridView grid = find(root, "grid_view");
        find(root, "chkbtn_province").performClick();
        idle();
        tap(grid, "gridview_text", "广东");
        tap(grid, "gridview_text", "广州");
        tap(grid, "gridview_text", "天河");
        assertEquals("广东", text(root, "chkbtn_province"));
        assertEquals("广州", text(root, "chkbtn_city"));
        assertEquals("天河", text(root, "chkbtn_county"));

        find(root, "msg_btnOk").performClick();
        idle();
        assertEquals(1, confirmed.size());
        assertEquals("广东-广州-天河", confirmed.get(0).getCityName("-"));
        // getCityCode gives the city's code even though a county below it was picked.
        assertEquals(guangzhou, confirmed.get(0).getCityCode());
        assertFalse(dlg.isShowing());

        // The next dialog offers the city in its top row.
        YxdSelectCity next = open("");
        assertEquals(View.VISIBLE, find(root(next), "layGridView2").getVisibility());
        tap(find(root(next), "grid_view2"), "gridview_text", "广州");
        // One tap in the top row confirms at once with province and city but no county, and closes
        // the dialog.
        assertEquals("广东-广州", confirmed.get(1).getCityName("-"));
        assertFalse(next.isShowing());
    }

    @Test
    public void emptyOrIncompleteChoiceIsRefusedWithAToastAndTheDialogStays() {
        // setMustSelCounty returns the dialog, so it chains after open.
        YxdSelectCity dlg = open("").setMustSelCounty(true);
        View root = root(dlg);
        find(root, "msg_btnOk").performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        CheckBox city = find(root, "chkbtn_city");
        city.performClick();
        // The city box refuses to check before a province is chosen, and stays unchecked.
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        assertFalse(city.isChecked());

        find(root, "chkbtn_province").performClick();
        idle();
        GridView grid = find(root, "grid_view");
        tap(grid, "gridview_text", "广东");
        tap(grid, "gridview_text", "广州");
        find(root, "msg_btnOk").performClick();
        assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());

        assertTrue(dlg.isShowing());
        assertTrue(confirmed.isEmpty());
    }
}
