/*
 * Checks the wait dialog that YxdActivity shows through showWaitDlg and hides through hideWaitDlg,
 * using a host activity that Robolectric builds and reading the dialog back through ShadowDialog.
 * The one test shows the dialog and then shows it again with new text and a new listener. It then
 * hides it and checks two things: isCancelWait turns true only at hiding, and only the latest
 * dismiss listener runs.
 */
package nortador.ui;

import static nortador.ui.UiTesting.idle;
import static nortador.ui.UiTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YxdActivityTest {
    @Test
    public void waitDialogShowsTheMessageAndHidingItMarksTheWaitCancelled() {
        YxdActivity activity = Robolectric.buildActivity(UiTesting.Host.class).setup().get();
        List<String> dismissed = new ArrayList<>();
        // A fresh activity starts with isCancelWait false, so the true seen at the end can only
        // come from hideWaitDlg.
        assertFalse(activity.isCancelWait());

        activity.showWaitDlg("正在登录...", d -> dismissed.add("登录"));
        idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof YxdProgressDialog);
        assertTrue(wait.isShowing());
        assertEquals("正在登录...", text(wait.getWindow().getDecorView(), "tvMsg"));
        assertFalse(activity.isCancelWait());

        // A second call reuses the shown dialog, changes its text and its dismiss listener.
        activity.showWaitDlg("正在加载...", d -> dismissed.add("加载"));
        idle();
        assertSame(wait, ShadowDialog.getLatestDialog());
        assertEquals("正在加载...", text(wait.getWindow().getDecorView(), "tvMsg"));

        activity.hideWaitDlg();
        idle();
        assertFalse(wait.isShowing());
        assertTrue(activity.isCancelWait());
        // The first listener never ran, so the second showWaitDlg replaced it instead of adding to
        // it.
        assertEquals(List.of("加载"), dismissed);
    }
}
