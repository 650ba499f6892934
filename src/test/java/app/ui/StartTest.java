/*
 * Tests app start through ui_Logon. The covered paths are loading server.config, the update
 * check's expiry dialog, the no-network path to ui_Login, and auto-login with saved credentials
 * into ui_Main. autoLogin clears the activity's updater and calls tryLogin(true) itself, so the
 * flow goes on past the expiry dialog that otherwise holds it. locationMatchOf builds on
 * autoLogin: it waits for the location report to reach FreightServer, then reads the match text
 * from ui_Location. Each test resets accounts and the device first and stops locating afterwards.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.NortaDor.Het.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nortador.frame.config.ServerAddress;
import nortador.frame.config.ServerConfig;
import nortador.ui.YxdAlertDialog;
import phb.location.PtConfig;
import phb.location.SessionManager;
import standin.FreightServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class StartTest {
    @Before
    public void setUp() {
        Accounts.reset();
        Host.device();
    }

    @org.junit.After
    public void tearDown() {
        // Locating begins during logon, so it is stopped here to keep it from running on into the
        // next test.
        Accounts.stopLocating();
    }

    @Test
    public void startLoadsTheServerConfigAndStopsAtTheUpdateCheckExpiryDialog() {
        ui_Logon logon = Robolectric.buildActivity(ui_Logon.class).setup().get();
        // Waits until any dialog exists; with this config the first dialog is the expiry one.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        // server.config came from the stand-in: the IM server it names.
        ServerAddress im = (ServerAddress) ServerConfig.nortadorServers.get(0);
        assertEquals("server.example:7890", im.host + ":" + im.port);
        YxdAlertDialog dialog = (YxdAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("本软件已经过期，请点击立即更新下载新版本。", dialog.getMessage().toString());
        // The check went on to locating, and the login waits while the update flow is open.
        assertTrue(logon.useCachedLocation);
        assertTrue(logon.updater.isInProgress());
        // No activity has started, because login is held while the updater is in progress.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheLoginPageOpensWithTheSavedUser() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes logon treat the device as offline, which leads straight to
        // ui_Login.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The saved user that edtUser must show prefilled.
        PtConfig.instance.userName = "13900000001";
        Robolectric.buildActivity(ui_Logon.class).setup();
        ui_Login login = Host.follow(ui_Login.class);
        assertEquals("13900000001", ((EditText) login.findViewById(R.id.edtUser)).getText().toString());
    }

    /** A saved user of that city starts the app; just past the update check, whose expiry dialog holds the flow: tryLogin's auto-login step. */
    private static void autoLogin(String user, int site) {
        FreightServer.addAccount(user, "secret1", "张三", site);
        PtConfig.instance.userName = user;
        PtConfig.instance.password = "secret1";
        ui_Logon logon = Robolectric.buildActivity(ui_Logon.class).setup().get();
        // Dropping the updater removes the update flow that would hold the login, so
        // tryLogin(true) can go on to ui_Main.
        logon.updater = null;
        logon.tryLogin(true);
    }

    @Test
    public void autoLoginWithSavedCredentialsOpensTheMainPage() {
        autoLogin("13900000002", 1101);
        assertEquals(ui_Main.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(SessionManager.instance.loggedIn);
        assertEquals("张三", SessionManager.instance.userInfo.realName);
        assertEquals(1101, SessionManager.instance.userInfo.cityCode);
    }

    /**
     * Auto-login of a user of that city up to the main page; the device's serving cell and Beijing fix
     * reach the server; the match that the location status page (menu 定位状态) shows.
     */
    private static String locationMatchOf(String user, int site) {
        autoLogin(user, site);
        Host.follow(ui_Main.class);
        FreightServer.Account account = FreightServer.accounts.get(user);
        // cid 12345 marks the arrival of the device's report; the lac 4100 and reported city 1101
        // checked next come with it.
        Host.runUntil(() -> account.cid == 12345);
        assertEquals(4100, account.lac);
        assertEquals(1101, account.reportedCity);
        return nortador.ui.UiTesting.text(Robolectric.buildActivity(ui_Location.class).setup().get().getWindow().getDecorView(), "tvLbsMatch");
    }

    @Test
    public void aDeviceInTheUsersCityReportsItsServingCellAndMatches() {
        // Site 1101 equals the reported city 1101, so the location matches and the main page shows
        // the success toast.
        assertEquals("匹配状态: 位置与注册城市匹配，可正常使用全部功能", locationMatchOf("13900000021", 1101));
        // The main page found the match when it started: no 位置不匹配 dialog.
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceInAnotherCityDoesNotMatch() {
        // Site 3201 differs from the reported 1101, so the match fails. The mismatch dialog is
        // then searched for among all shown dialogs by its tvTitle, since a later dialog may be
        // the latest.
        assertEquals("匹配状态: 位置与注册城市不匹配", locationMatchOf("13900000022", 3201));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tvTitle) != null
                && "位置不匹配".equals(((android.widget.TextView) d.findViewById(R.id.tvTitle)).getText().toString())));
    }
}
