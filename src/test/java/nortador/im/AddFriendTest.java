/*
 * Drives the add-friend search screen under Robolectric in two ways: typing a key and pressing
 * find, and scanning a code from the friends list, which hands the scanned name to a new search.
 * Each test signs a user in and registers peers with StandIns.im first, because the search results
 * come from the profiles that server holds. Assertions read the results list through
 * ImTesting.rowOf and read the intents Robolectric records in place of starting real activities.
 */
package nortador.im;

import static nortador.ui.UiTesting.find;
import static nortador.im.ImTesting.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import nortador.frame.util.ResUtils;
import nortador.qrcode.ui_Qrcode;

@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {
    @Test
    public void typedSearchListsMatchesAndOpensTheProfile() {
        ImTesting.signIn("yan", "阿燕");
        ImTesting.register("zed", "泽哥", 2);
        ImTesting.register("zoe", "泽妹", 1);
        // The friends list instance is created before the search screen opens; the view it returns
        // isn't used in this test.
        FriendListView.getInstance(Robolectric.buildActivity(Activity.class).setup().get(), 81);
        ui_AddFriend add = Robolectric.buildActivity(ui_AddFriend.class).setup().get();
        add.keyEdit.setText("泽");
        add.findButton.performClick();
        ListView list = find(add.getWindow().getDecorView(), "listview");
        // Both registered nicks contain the key, so one key matches two rows.
        assertEquals(2, list.getAdapter().getCount());

        // Tapping a result starts the profile screen with the row's user name, not its nick, as
        // the extra below checks.
        ImTesting.tap(list, "title", "泽哥");
        Intent profile = shadowOf(add).getNextStartedActivity();
        assertEquals(ui_ChatUserInfo.class.getName(), profile.getComponent().getClassName());
        assertEquals("zed", profile.getStringExtra("name"));
    }

    @Test
    public void scannedCodeSearchesForItsUser() {
        ImTesting.signIn("abe", "阿贝");
        ImTesting.register("xin", "小新", 2);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        FriendListView friends = FriendListView.getInstance(main, 82);
        ImTesting.tap((ListView) find(friends.getRootView(), "listview"), "tvtitle", "扫描二维码");
        // The scan row started the code screen from main; building it from that recorded intent
        // keeps the intent's extras.
        ui_Qrcode hub = Robolectric.buildActivity(ui_Qrcode.class, shadowOf(main).getNextStartedActivity()).setup().get();
        hub.findViewById(ResUtils.getResourceId(hub, "id", "btnStart")).performClick();
        Intent capture = shadowOf(hub).getNextStartedActivity();
        // Returns RESULT_OK with "xin" as the scanned text, which the code screen passes on to
        // main as a search intent carrying it under "user".
        shadowOf(hub).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", "xin"));

        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals("xin", search.getStringExtra("user"));
        ui_AddFriend add = Robolectric.buildActivity(ui_AddFriend.class, search).setup().get();
        // Advances the main looper's clock 200 ms so work the search screen posted with a delay
        // has run before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(rowOf((ListView) find(add.getWindow().getDecorView(), "listview"), "title", "小新") >= 0);
    }
}
