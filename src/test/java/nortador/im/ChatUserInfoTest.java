/*
 * Checks the profile screen that a friends-list entry opens: it fills title, type, car number and
 * length from a FeedItem, offers the phone number for dialing, and adds the person as a friend. On
 * a second opening it hides the add button and opens the chat instead. ui_ChatUserInfo.start
 * records its intent on main, and the test builds the screen from that same intent twice, so the
 * second build sees the friend the first one added.
 */
package nortador.im;

import static nortador.ui.UiTesting.find;
import static nortador.ui.UiTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nortador.friend.FeedItem;
import phb.location.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ChatUserInfoTest {
    @Test
    public void profileShowsTheDriverDialsAddsAndOpensTheChat() {
        ImTesting.signIn("gil", "阿吉");
        // Set on the shared session before the profile screen is built.
        SessionManager.instance.userInfo.level = 2;
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // btnAdd adds to this friends list instance, which containsName checks below.
        FriendListView friends = FriendListView.getInstance(main, 91);
        FeedItem hugo = new FeedItem();
        hugo.title = "hugo";
        hugo.alias = "雨果";
        hugo.level = 2;
        hugo.address = "雨果物流";
        // city holds the number the phone row dials and phone holds the car number shown in
        // tvCarNumber, as the assertions below check.
        hugo.city = "13900001111";
        hugo.phone = "粤A12345";
        hugo.carLength = 9.6;
        ui_ChatUserInfo.start(main, hugo, "加入时间");
        Intent intent = shadowOf(main).getNextStartedActivity();
        ui_ChatUserInfo info = Robolectric.buildActivity(ui_ChatUserInfo.class, intent).setup().get();
        View root = info.getWindow().getDecorView();
        assertEquals("雨果", text(root, "tvTitle"));
        assertTrue(text(root, "tvType").startsWith("车e通"));
        assertEquals("粤A12345", text(root, "tvCarNumber"));
        // A carLength of 9.6 shows as "9.6", a space and the unit.
        assertEquals("9.6 米", text(root, "tvCarLength"));
        assertEquals(View.VISIBLE, find(root, "layCarInfo").getVisibility());

        find(root, "tvPhone").performClick();
        // Tapping the phone opens a dialog of numbers; picking one starts a dial intent with a
        // tel: URI.
        ImTesting.pick("13900001111");
        assertEquals("tel:13900001111", shadowOf(info).getNextStartedActivity().getData().toString());

        find(root, "btnAdd").performClick();
        assertTrue(friends.containsName("hugo"));
        // Adding a friend also finishes the profile screen.
        assertTrue(info.isFinishing());

        ui_ChatUserInfo again = Robolectric.buildActivity(ui_ChatUserInfo.class, intent).setup().get();
        // With hugo now among the friends, the add button is hidden.
        assertEquals(View.GONE, find(again.getWindow().getDecorView(), "btnAdd").getVisibility());
        find(again.getWindow().getDecorView(), "btnMsg").performClick();
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(ui_Chat.class.getName(), chat.getComponent().getClassName());
        assertEquals("hugo", chat.getStringExtra("username"));
    }
}
