/*
 * Tests YxdDownListDialog.showList, which opens a PopupWindow anchored to a view and lets the
 * caller fill its YxdFuncMenuList through a callback. An item built with an action calls it with
 * the item itself. An item built with a boolean is a check row, reported to the second callback as
 * its index and new state. The popup is a PopupWindow, not a Dialog, so it is fetched from the
 * application's shadow.
 */
package nortador.ui;

import static nortador.ui.UiTesting.find;
import static nortador.ui.UiTesting.idle;
import static nortador.ui.UiTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nortador.ui.ex.YxdDownListDialog;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList.ListItem;

@RunWith(RobolectricTestRunner.class)
public class YxdDownListDialogTest {
    @Test
    public void popupReportsThePickedItemAndTicksMultiChoiceRows() {
        Activity activity = Robolectric.buildActivity(UiTesting.Host.class).setup().get();
        List<Object> picked = new ArrayList<>();
        ListItem refresh = new ListItem("刷新", picked::add);
        ListItem delete = new ListItem("删除", picked::add);
        // Built with false, so it starts unticked and acts as a check row, not an action.
        ListItem wholeTruck = new ListItem("只看整车", false);

        new YxdDownListDialog(activity).showList(find(activity.getWindow().getDecorView(), "btnBack"),
                (ctx, list) -> {
                    list.addItem(refresh);
                    list.addItem(delete);
                    list.addItem(wholeTruck);
                }, (index, isChecked) -> picked.add(index + ":" + isChecked));
        idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rows = find(popup.getContentView(), "lstView");

        tap(rows, "tvtitle", "只看整车");
        // A check row leaves the popup open, while the action row tapped next closes it.
        assertTrue(popup.isShowing());
        tap(rows, "tvtitle", "删除");
        assertFalse(popup.isShowing());
        assertEquals(2, picked.size());
        // The check row is the third item, index 2, and goes from false to true; the action then
        // receives its own ListItem, which assertSame confirms.
        assertEquals("2:true", picked.get(0));
        assertSame(delete, picked.get(1));
    }
}
