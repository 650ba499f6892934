/*
 * Logs a fresh account in before each test, then drives the profile pages ui_SelfInfo and
 * ui_SelIcon against FreightServer and SessionServer. The order in setUp matters. The server
 * config is loaded and the account is added to both servers. The session is then initialised and
 * set to resume past the expiry check. Only then does login run, with the wait lasting until
 * SessionManager reports both loggedIn and online. Each test reads its results from
 * SessionManager.instance, PtConfig.instance or the server's account record.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.NortaDor.Het.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nortador.frame.PastExpiry;
import nortador.friend.AppUtils;
import phb.location.PtConfig;
import phb.location.SessionManager;
import standin.FreightServer;
import standin.SessionServer;

/** Own profile, server switch, logout and avatar: the session's TCP steps begin just past the expiry check. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Used as the user name on both servers and as the text tvPhone must show.
     */
    static final String DRIVER = "13900000007";

    @Before
    public void setUp() {
        Accounts.reset();
        Application app = Host.device();
        // The callback does nothing; the test only needs the config loaded into AppUtils' state.
        AppUtils.loadServerConfig(app, o -> { });
        // An account of its own on both stand-ins, as registration makes it.
        FreightServer.addAccount(DRIVER, "driver07", "周师傅", 3201);
        SessionServer.instance.addAccount(DRIVER, "driver07", "周师傅");
        ui_Logon.initSession(app);
        // Lets the session go on past the expiry check so that its TCP steps run; the login below
        // relies on that to reach online.
        PastExpiry.resumeAfterCheck(SessionManager.instance);
        ui_Logon.login(app, DRIVER, "driver07", "", null);
        // Waits for both flags; the assert after it fails setUp if online never came within the
        // wait.
        Host.runUntil(() -> SessionManager.instance.loggedIn && SessionManager.instance.online);
        assertTrue(SessionManager.instance.online);
    }

    @Test
    public void profileShowsTheAccountAndLogsOut() {
        ui_SelfInfo page = Robolectric.buildActivity(ui_SelfInfo.class).setup().get();
        assertEquals(DRIVER, ((TextView) page.findViewById(R.id.tvPhone)).getText().toString());
        // The login's city, as the freight client gave it.
        assertEquals("江苏-南京", ((TextView) page.findViewById(R.id.tvCity)).getText().toString());
        // Billing answers unpaid.
        assertEquals("0 天后到期", ((TextView) page.findViewById(R.id.tvTimeout)).getText().toString());
        page.findViewById(R.id.btnExitLogin).performClick();
        // Logout ends with the page finishing; the session must be offline by then.
        Host.runUntil(page::isFinishing);
        assertTrue(page.isFinishing());
        assertFalse(SessionManager.instance.online);
    }

    @Test
    public void switchingServerLogsOutAndInAgainAtTheNewAddress() {
        ui_SelfInfo page = Robolectric.buildActivity(ui_SelfInfo.class).setup().get();
        page.findViewById(R.id.btnChangeSvr).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtServer)).setText("server.example:7890");
        dialog.findViewById(R.id.btnNeutral).performClick();
        // The success toast marks the end of the logout and new login, so the checks below run
        // only after it.
        Host.runUntil(() -> "切换服务器成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("切换服务器成功", ShadowToast.getTextOfLatestToast());
        assertEquals("server.example", PtConfig.instance.customServerIp);
        assertEquals(7890, PtConfig.instance.customServerPort);
        assertTrue(SessionManager.instance.online);
        // The new session login sent the user's city.
        assertEquals(3201, SessionServer.instance.account(DRIVER).city);
    }

    @Test
    public void avatarAndNickAreSavedOnTheServer() {
        // Starts with icon extra 1. Tapping grid position 3 ends as icon 9 in the session's user
        // info, so the saved icon is not the grid position itself.
        ui_SelIcon page = Robolectric.buildActivity(ui_SelIcon.class, new Intent().putExtra("icon", 1)).setup().get();
        GridView grid = page.findViewById(R.id.grid_view);
        grid.performItemClick(null, 3, 3);
        ((EditText) page.findViewById(R.id.edtNick)).setText("老司机");
        page.findViewById(R.id.btnSave).performClick();
        // Saving finishes the page after the server round trip; the toast, the local icon and the
        // server's nick are checked only after that.
        Host.runUntil(page::isFinishing);
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        assertEquals(9, SessionManager.instance.userInfo.icon);
        assertEquals("老司机", SessionServer.instance.account(DRIVER).nick);
    }
}
