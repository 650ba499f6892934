/*
 * Checks that YxdContextMenu, filled through add with a label and an action for each item, shows
 * itself through show as a YxdAlertDialog list titled with the given text. When a row is tapped,
 * only that row's action runs and the dialog closes. assertSame against ShadowDialog ties the
 * returned dialog to the one that is actually shown.
 */
package nortador.ui;

import static nortador.ui.UiTesting.find;
import static nortador.ui.UiTesting.idle;
import static nortador.ui.UiTesting.tap;
import static nortador.ui.UiTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YxdContextMenuTest {
    @Test
    public void menuShowsAsAListDialogAndRunsThePickedItem() {
        Activity activity = Robolectric.buildActivity(UiTesting.Host.class).setup().get();
        List<String> ran = new ArrayList<>();
        YxdContextMenu menu = new YxdContextMenu();
        menu.add("复制", item -> ran.add("复制"));
        menu.add("转发", item -> ran.add("转发"));
        menu.add("删除", item -> ran.add("删除"));

        YxdAlertDialog dialog = menu.show(activity, "消息");
        idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        View root = dialog.getWindow().getDecorView();
        assertEquals("消息", text(root, "tvTitle"));
        tap(find(root, "lstView"), "tvtitle", "转发");
        // Only the tapped row's action ran; the actions of 复制 and 删除 never fired.
        assertEquals(List.of("转发"), ran);
        assertFalse(dialog.isShowing());
    }
}
