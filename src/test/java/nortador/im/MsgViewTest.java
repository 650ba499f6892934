/*
 * Checks the session list screen. A message from dan gives cat a session row in ui_MsgView, and
 * tapping the row starts ui_Chat for that peer. Deleting the row by long press removes it, the
 * cached session and its store file.
 */
package nortador.im;

import static nortador.ui.UiTesting.find;
import static nortador.im.ImTesting.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import nortador.frame.base.CacheDir;

@RunWith(RobolectricTestRunner.class)
public class MsgViewTest {
    @Test
    public void sessionOpensItsChatAndLongPressDeletesIt() {
        ImTesting.signIn("cat", "小凯");
        ImTesting.register("dan", "阿丹", 2);
        ImTesting.as("dan", ImTesting.message("cat", "车到了吗", 0));
        // Runs before the screen is built, because the row lookup below expects dan's session to
        // be listed already.
        ImManager.getInstance().sendPending(null);

        ui_MsgView view = Robolectric.buildActivity(ui_MsgView.class).setup().get();
        ListView list = find(view.getWindow().getDecorView(), "listview");
        // The row index is kept for the long press, because after deletion rowOf gives -1 for this
        // text.
        int row = rowOf(list, "value", "车到了吗");
        ImTesting.tap(list, "value", "车到了吗");
        Intent chat = shadowOf(view).getNextStartedActivity();
        assertEquals(ui_Chat.class.getName(), chat.getComponent().getClassName());
        assertEquals("dan", chat.getStringExtra("username"));
        assertEquals(UserType.ut_User.ordinal(), chat.getIntExtra("usertype", -1));

        File stored = new File(CacheDir.getDefaultCacheDir() + "chat/cat/dan.db");
        assertTrue(stored.exists());
        // Calls the long-press listener directly, passing the kept row as both position and id.
        // ImTesting.pick then chooses 删除该聊天 from what it opens.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        ImTesting.pick("删除该聊天");
        assertEquals(-1, rowOf(list, "value", "车到了吗"));
        assertNull(ChatData.getSession("dan", UserType.ut_User));
        assertFalse(stored.exists());
        // Only dan's row goes; the list still has other rows afterwards.
        assertTrue(list.getAdapter().getCount() > 0);
    }
}
