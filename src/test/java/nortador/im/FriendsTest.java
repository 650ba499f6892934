/*
 * Covers two entries of the friends list: the scan row, which opens the code screen with the
 * signed-in user's name, and the backup and restore helper, which saves the friend list to the
 * server and brings it back. The second test adds a friend, backs up through the helper's dialog,
 * removes the friend, then restores and checks that the row returns. Toasts report each outcome.
 */
package nortador.im;

import static nortador.im.ImTesting.dialog;
import static nortador.ui.UiTesting.find;
import static nortador.im.ImTesting.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nortador.friend.FeedItem;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Opens the helper's dialog by tapping its row in the friends list.
     */
    private static void openHelper(ListView list) {
        ImTesting.tap(list, "tvtitle", "好友备份恢复助手");
    }

    @Test
    public void myQrCodeCarriesTheSignedInUsersName() {
        ImTesting.signIn("una", "乌娜");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ImTesting.tap(find(FriendListView.getInstance(main, 72).getRootView(), "listview"), "tvtitle", "扫描二维码");
        assertEquals("una", shadowOf(main).getNextStartedActivity().getStringExtra("username"));
    }

    @Test
    public void friendsAreBackedUpToTheServerAndRestored() {
        ImTesting.signIn("vic", "维克");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        FriendListView friends = FriendListView.getInstance(main, 71);
        ListView list = find(friends.getRootView(), "listview");
        FeedItem wes = new FeedItem();
        wes.title = "wes";
        wes.alias = "老魏";
        wes.level = 2;
        friends.addFriend(wes);
        // refresh is called so the new friend's row is in the list before rowOf reads it.
        friends.refresh();
        assertTrue(rowOf(list, "title", "老魏") >= 0);
        assertTrue(friends.containsName("wes"));

        openHelper(list);
        // In the helper dialog the negative button backs up, and the neutral one opens the restore
        // choices.
        find(dialog(), "btnNegative").performClick();
        ImTesting.idle();
        assertEquals("备份成功，可在服务器上保存3天", ShadowToast.getTextOfLatestToast());

        friends.removeFriend(friends.findByName("wes"));
        // The removed friend's row is gone without a separate refresh call.
        assertEquals(-1, rowOf(list, "title", "老魏"));

        openHelper(list);
        find(dialog(), "btnNeutral").performClick();
        ImTesting.pick("恢复好友，保留备份");
        assertEquals("恢复成功。", ShadowToast.getTextOfLatestToast());
        assertTrue(rowOf(list, "title", "老魏") >= 0);
    }
}
