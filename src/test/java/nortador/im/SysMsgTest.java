/*
 * Checks invitations in the system-message chat. Three invitations reach una, and ui_Chat_SysMsg
 * shows each with a hint to tap it. Answering rewrites the row's hint, except for an inviter the
 * server turns down: that answer gives a toast and leaves the row as it was. The inviter then
 * finds both answers waiting as system notices.
 */
package nortador.im;

import static nortador.ui.UiTesting.find;
import static nortador.im.ImTesting.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SysMsgTest {
    /**
     * Builds a fresh row view straight from the adapter and clicks its content text, so the click
     * does not depend on which rows the list has laid out. pick then chooses the answer.
     */
    private static void answer(ListView list, String text, String choice) {
        int row = rowOf(list, "tv_chatcontent", text);
        find(list.getAdapter().getView(row, null, list), "tv_chatcontent").performClick();
        ImTesting.pick(choice);
    }

    @Test
    public void invitationsAreAcceptedAndRefusedAndTheInviterHearsBack() {
        ImTesting.signIn("una", "阿乌");
        ImTesting.register("fleet", "顺风车队", 1);
        StandIns.im.invite("fleet", "una", "顺风车队邀请你加入车队");
        StandIns.im.invite("fleet", "una", "顺风车队邀请你加入冷链组");
        // This inviter is unknown to the server, which turns the answer down.
        StandIns.im.invite("oldfleet", "una", "老车队邀请你加入");
        ImManager.getInstance().sendPending(null);

        Intent intent = new Intent(ImTesting.app(), ui_Chat_SysMsg.class);
        // The system session is opened by the peer name System_Msg together with the ut_System
        // ordinal.
        intent.putExtra("username", "System_Msg");
        intent.putExtra("usertype", UserType.ut_System.ordinal());
        ui_Chat_SysMsg view = Robolectric.buildActivity(ui_Chat_SysMsg.class, intent).setup().get();
        ImTesting.settle();
        ListView list = find(view.getWindow().getDecorView(), "listview");
        assertTrue(rowOf(list, "tv_chatcontent", "加入车队 (提示：点击信息选择是否接受。)") >= 0);

        answer(list, "加入车队", "接受");
        answer(list, "冷链组", "拒绝");
        // After an answer, the hint moves to its own line and names the answer given.
        assertTrue(rowOf(list, "tv_chatcontent", "加入车队\n(提示: 已经接受邀请。)") >= 0);
        assertTrue(rowOf(list, "tv_chatcontent", "冷链组\n(提示: 已经拒绝邀请。)") >= 0);
        answer(list, "老车队", "接受");
        // The answer that is turned down leaves the row with its original tap hint.
        assertEquals("邀请已失效", ShadowToast.getTextOfLatestToast());
        assertTrue(rowOf(list, "tv_chatcontent", "老车队邀请你加入 (提示：点击信息选择是否接受。)") >= 0);

        // The inviter's inbox now holds both answers.
        assertEquals(2, StandIns.im.waiting("fleet"));
        ImTesting.signIn("fleet", "顺风车队");
        ImManager.getInstance().sendPending(null);
        // Once signed in as fleet, the waiting mail is fetched into the System_Msg session. The
        // refusal sits at index 0, before the acceptance, although una accepted first.
        MessageCache notices = ChatData.getSession("System_Msg", UserType.ut_System);
        assertEquals("una 拒绝了你的邀请", ((ChatMessage) notices.messages.get(0)).content);
        assertEquals("una 接受了你的邀请", ((ChatMessage) notices.messages.get(1)).content);
    }
}
