/*
 * Drives the login page through three outcomes: success with a server address, a wrong password
 * and a user name that is too short. Each test starts from reset statics, a prepared device and
 * one registered account, then types user, password and address and presses the login button. Only
 * the success and wrong-password paths wait on the app's threads.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.NortaDor.Het.R;
import com.gxt.fet.FmpClientF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nortador.frame.ServerConfig;
import phb.location.PtConfig;
import phb.location.SessionManager;
import standin.FreightServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    ui_Login page;

    @Before
    public void setUp() {
        Accounts.reset();
        Host.device();
        // The password here is the one the tests below type as right or wrong.
        FreightServer.addAccount("13900000003", "secret3", "赵六", 4401);
        page = Robolectric.buildActivity(ui_Login.class, new Intent().putExtra("flags", 1)).setup().get();
    }

    private void login(String user, String password) {
        ((EditText) page.findViewById(R.id.edtUser)).setText(user);
        ((EditText) page.findViewById(R.id.edtPwd)).setText(password);
        ((EditText) page.findViewById(R.id.edtAddr)).setText("server.example:7890");
        // The click starts the login; the caller waits for anything that finishes later.
        page.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void userPasswordAndServerGoToTheMainPage() {
        ((EditText) page.findViewById(R.id.edtServer)).setText("client.example");
        login("13900000003", "secret3");
        // nextStarted waits for the main page to be started, which is how the success path ends,
        // before the session state is checked.
        assertEquals(ui_Main.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(SessionManager.instance.loggedIn);
        assertEquals("13900000003", PtConfig.instance.userName);
        // The freight host was resolved before the login and the freight client uses that address.
        assertEquals("127.0.0.1", PtConfig.instance.ydtServerAddr);
        assertEquals("127.0.0.1", FmpClientF.FmpcGetSvr());
        assertEquals("server.example:7890", ServerConfig.host + ":" + ServerConfig.port);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheFreightClientsText() {
        login("13900000003", "wrong1");
        // The refusal comes back from the app's threads, so the test waits for the toast instead
        // of reading it at once.
        Host.runUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!SessionManager.instance.loggedIn);
    }

    @Test
    public void aTooShortNameIsRefusedBeforeAnyRequest() {
        login("13", "secret3");
        // Read with no wait, because the length check refuses the name during the click itself.
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());
        // SessionManager.instance is still null, which shows the refusal came before any session
        // was set up.
        assertNull(SessionManager.instance);
    }
}
