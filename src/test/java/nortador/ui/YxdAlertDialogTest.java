/*
 * Drives YxdAlertDialog.Builder in its message form and its list forms on a Robolectric host
 * activity, then presses buttons or taps rows and checks what the click listeners received. Every
 * listener made by report writes its name and the which index into the shared reports list. One
 * final assertEquals per test therefore checks both the order of the clicks and the index each
 * path passes. Views are found by resource-id name through the UiTesting helpers, and each dialog
 * is taken from ShadowDialog after idle.
 */
package nortador.ui;

import static nortador.ui.UiTesting.find;
import static nortador.ui.UiTesting.idle;
import static nortador.ui.UiTesting.tap;
import static nortador.ui.UiTesting.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YxdAlertDialogTest {
    private Activity activity;
    /**
     * Shared by every listener in a test; JUnit makes a new instance for each test, so it starts
     * empty each time.
     */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UiTesting.Host.class).setup().get();
    }

    /**
     * The report is the name with which appended as text, so a negative-button press on a listener
     * named 取消 records "取消0".
     */
    private DialogInterface.OnClickListener report(String name) {
        return (dialog, which) -> reports.add(name + which);
    }

    @Test
    public void messageDialogReportsWhichOfItsThreeButtonsWasPressed() {
        // The class's own numbering: negative 0, neutral 1, positive 2.
        String[] buttons = {"btnNegative", "btnNeutral", "btnPositive"};
        // Each pass builds a fresh dialog with all three buttons and presses only one of them, so
        // three passes add exactly one report each, in the order of the buttons array.
        for (String button : buttons) {
            new YxdAlertDialog.Builder(activity).setTitle("提示").setMessage("确定删除这条货源？")
                    .setNegativeButton("取消", report("取消")).setNeutralButton("稍后", report("稍后"))
                    .setPositiveButton("删除", report("删除")).show();
            idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            View root = shown.getWindow().getDecorView();
            assertEquals("提示", text(root, "tvTitle"));
            assertEquals("确定删除这条货源？", text(root, "tvMsg"));
            // With only a message set, the list body stays GONE.
            assertEquals(View.GONE, find(root, "msg_BodyList").getVisibility());
            find(root, button).performClick();
            idle();
            assertFalse(shown.isShowing());
        }
        assertEquals(List.of("取消0", "稍后1", "删除2"), reports);
    }

    @Test
    public void listDialogsReportTheTappedRowAndMultiChoiceKeepsItsTicks() {
        // A plain list closes on the tap and reports the row.
        new YxdAlertDialog.Builder(activity).setTitle("选择图片")
                .setItems(new String[] {"拍照", "相册"}, report("图片")).show();
        idle();
        Dialog plain = ShadowDialog.getLatestDialog();
        // 相册 is the second row, so the listener gets which 1, giving "图片1", and the plain list
        // closes on the tap.
        tap(find(plain.getWindow().getDecorView(), "lstView"), "tvtitle", "相册");
        assertFalse(plain.isShowing());

        // A multi-choice list stays open, ticks the row, writes the caller's array and then reports
        // the buttons.
        boolean[] checked = {false, true, false};
        new YxdAlertDialog.Builder(activity).setTitle("车型")
                .setMultiChoiceItems(new String[] {"厢式", "平板", "高栏"}, checked,
                        (dialog, which, isChecked) -> reports.add("勾" + which + isChecked))
                .setNegativeButton("取消", report("取消")).setNeutralButton("全选", report("全选"))
                .setPositiveButton("确定", report("确定")).show();
        idle();
        Dialog multi = ShadowDialog.getLatestDialog();
        View root = multi.getWindow().getDecorView();
        ListView rows = find(root, "lstView");
        // 高栏 is item 2 and starts unticked, so the tap reports "勾2true" and the dialog stays open.
        tap(rows, "tvtitle", "高栏");
        assertTrue(multi.isShowing());
        // getChildAt counts only the rows currently laid out, so item 2's view sits at 2 minus
        // getFirstVisiblePosition.
        assertTrue(((android.widget.CheckBox) find(rows.getChildAt(2 - rows.getFirstVisiblePosition()),
                "chkSelState")).isChecked());
        find(root, "btnNeutral").performClick();
        idle();
        assertFalse(multi.isShowing());
        // Entry 1 was already true and entry 2 became true from the tap; entry 0 was never
        // touched.
        assertArrayEquals(new boolean[] {false, true, true}, checked);
        assertEquals(List.of("图片1", "勾2true", "全选1"), reports);
    }
}
