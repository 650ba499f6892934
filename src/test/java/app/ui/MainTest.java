/*
 * Logs an account with three days left in through the login page and follows the app to the main
 * page. It then checks the tabs, the renewal hint, every entry of the drop-down menu and the exit
 * path. setUp does what the start screen would: it loads the server configuration, calls
 * ui_Logon.login and waits for ui_Main to start. tapMenu opens the popup and taps one row, and
 * tearDown stops the locators so no location state passes to the next test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.NortaDor.Het.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import nortador.frame.util.ResUtils;
import nortador.ui.YxdAlertDialog;
import standin.FreightServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class MainTest {
    ui_Main main;

    @Before
    public void setUp() {
        Accounts.reset();
        Host.device();
        // Three paid days left: set by the test, as billing would.
        FreightServer.addAccount("13900000006", "secret6", "孙八", 1101);
        // days is set on the entry addAccount created, which puts the account three days from
        // expiry.
        FreightServer.accounts.get("13900000006").days = 3;
        ui_Login login = Robolectric.buildActivity(ui_Login.class).setup().get();
        // As the start screen does before it logs in.
        nortador.friend.AppUtils.loadServerConfig(login, o -> { });
        ui_Logon.login(login, "13900000006", "secret6", "", new LoginSuccessCallback(login));
        login.userField.setText("13900000006");
        // follow fails the test if the login does not start ui_Main.
        main = Host.follow(ui_Main.class);
    }

    /** Opens the menu and taps the row at that position; returns what it started (null for none). */
    private Intent tapMenu(int position) {
        main.findViewById(R.id.btnDown).performClick();
        // runUntil(() -> true) runs no rounds and idles the main looper once, so the popup is
        // showing before it is looked up.
        Host.runUntil(() -> true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(ResUtils.getResourceId(main, "id", "lstView"));
        // The row view comes from the adapter, as the list itself would build it, so the click
        // reaches the item listener with a matching position and id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        Host.runUntil(() -> true);
        // getNextStartedActivity removes what it returns; for rows that only show a dialog, the
        // result is not used.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String latestTitle() {
        // Both the phone-verify dialog and the exit dialog carry their title in tvTitle.
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString();
    }

    @org.junit.After
    public void tearDown() {
        Accounts.stopLocating();
    }

    @Test
    public void tabsAndTheRenewalHint() {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < main.getPageCount(); i++)
            tabs.add(main.getPageTab(i).title);
        // The four tabs, in page order.
        assertEquals(List.of("货源", "好友", "位置", "服务"), tabs);
        YxdAlertDialog hint = (YxdAlertDialog) ShadowDialog.getLatestDialog();
        // The hint is already the latest dialog once setUp is done, raised by the three days left.
        assertTrue(String.valueOf(hint.getMessage()).contains("您的服务期限将在3天后到期"));
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        assertEquals(ui_SelfInfo.class.getName(), tapMenu(0).getComponent().getClassName());
        assertEquals(ui_Location.class.getName(), tapMenu(1).getComponent().getClassName());
        // Rows 2, 3, 5 and 8 open dialogs, so their return values are ignored and the latest
        // dialog is checked instead.
        tapMenu(2);
        assertEquals("用户电话验证", latestTitle());
        tapMenu(3);
        assertEquals("gxt.freight.RangeOptionDialog", ShadowDialog.getLatestDialog().getClass().getName());
        assertEquals(ui_Option.class.getName(), tapMenu(4).getComponent().getClassName());
        tapMenu(5);
        // The update check answers from another thread, so the test waits until an alert dialog is
        // showing.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof YxdAlertDialog);
        assertEquals("本软件已经过期，请点击立即更新下载新版本。", String.valueOf(((YxdAlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        Intent share = tapMenu(6);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share row wraps a text intent in a chooser, and the link sits in the wrapped
        // intent's EXTRA_TEXT.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example/"));
        assertEquals(ui_Feedback.class.getName(), tapMenu(7).getComponent().getClassName());
        tapMenu(8);
        assertEquals("退出", latestTitle());
    }

    @Test
    public void exitLogsOutAndFinishesUpToTheProcessExit() {
        tapMenu(8);
        // Confirms the exit dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // Waits until finish has been called on the main page.
        Host.runUntil(main::isFinishing);
        // onDestroy would stop the message service and call System.exit; the test stops before it.
        assertTrue(main.exitRequested);
        assertTrue(main.isFinishing());
    }
}
