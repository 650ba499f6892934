/*
 * Builds a plate number through YxdCarNumberInput's dialog. A grid of choices fills the first box
 * and then the letter box, an EditText holds the last five characters, and the OK button hands the
 * dialog itself to the callback, which reads getCarNumber. The test also checks that a last part
 * that is too short is refused with a toast and leaves the dialog open.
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
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nortador.ui.ex.YxdCarNumberInput;

@RunWith(RobolectricTestRunner.class)
public class YxdCarNumberInputTest {
    @Test
    public void prefixLetterAndLastFiveMakeThePlateOnOk() {
        Activity activity = Robolectric.buildActivity(UiTesting.Host.class).setup().get();
        List<String> plates = new ArrayList<>();
        YxdCarNumberInput dlg = new YxdCarNumberInput(activity, null,
                data -> plates.add(((YxdCarNumberInput) data).getCarNumber()));
        dlg.show();
        idle();
        View root = dlg.getWindow().getDecorView();
        GridView grid = find(root, "grid_view");
        CheckBox letter = find(root, "carNumber_Center");

        find(root, "carNumber_First").performClick();
        // Picking from the grid while the first box is active moves the check to the letter box,
        // so the next grid tap fills the letter.
        tap(grid, "gridview_text", "粤");
        assertTrue(letter.isChecked());
        tap(grid, "gridview_text", "B");
        assertEquals("粤", text(root, "carNumber_First"));
        assertEquals("B", text(root, "carNumber_Center"));
        assertEquals(View.GONE, find(root, "layGridView").getVisibility());

        EditText lastFive = find(root, "editLastFive");
        lastFive.setText("x123");
        // Only four characters follow the x, so OK shows the toast and the dialog stays showing.
        find(root, "msg_btnOk").performClick();
        assertEquals("请输入车牌号码后5位", ShadowToast.getTextOfLatestToast());
        assertTrue(dlg.isShowing());

        lastFive.setText("x1234");
        find(root, "msg_btnOk").performClick();
        // The lowercase x comes back upper-cased, after the region and the letter, and the dialog
        // closes once the callback has run.
        assertEquals(List.of("粤BX1234"), plates);
        assertFalse(dlg.isShowing());
    }
}
