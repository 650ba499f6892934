/*
 * Registers a new phone user through ui_Register in two steps. The SMS step reads the six-digit
 * code back from the last SMS that Robolectric's SmsManager shadow captured. The profile step
 * submits password, real name and ID number. The helpers share the page built in setUp and must
 * run in that order, since the profile fields belong to the part shown once the code is accepted.
 * Results are read from the FreightServer and SessionServer accounts and from the latest
 * YxdAlertDialog or toast.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.NortaDor.Het.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nortador.map.LocationCache;
import nortador.ui.YxdAlertDialog;
import standin.FreightServer;
import standin.SessionServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    ui_Register page;

    @Before
    public void setUp() {
        Accounts.reset();
        Host.device();
        // Set before the page is built; with 北京 the new account is stored with city 1101, as the
        // first test asserts.
        LocationCache.city = "北京";
        page = Robolectric.buildActivity(ui_Register.class).setup().get();
    }

    /**
     * Sets the text of one EditText of the page, found by view id.
     */
    private void type(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Step 1: the code goes out by the phone's own SMS and is read back from that message. */
    private void verifyPhone(String phone) {
        type(R.id.reg_phone, phone);
        ((CheckBox) page.findViewById(R.id.chkUseSelfPhone)).setChecked(true);
        page.findViewById(R.id.btnGetSC).performClick();
        String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // Group 1 holds the six digits after the label; an SMS without them fails the assert,
        // which then shows the SMS text.
        Matcher m = Pattern.compile("验证码：(\\d{6})").matcher(sms);
        assertTrue(sms, m.find());
        type(R.id.reg_sc, m.group(1));
        page.findViewById(R.id.btnNext).performClick();
    }

    /**
     * The repeat is passed separately from password so a test can make the two differ.
     */
    private void fillProfile(String password, String repeat) {
        type(R.id.reg_password, password);
        type(R.id.reg_password2, repeat);
        type(R.id.reg_realname, "王五");
        type(R.id.reg_idcard, "110101199003071234");
    }

    @Test
    public void smsCodeThenProfileCreatesTheAccountOnceOnly() {
        verifyPhone("13912345678");
        // layNext visible and tvPhone showing the number are the proof that the code was accepted.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layNext).getVisibility());
        assertEquals("13912345678", ((TextView) page.findViewById(R.id.tvPhone)).getText().toString());
        fillProfile("road2024", "road2024");
        page.findViewById(R.id.btnRegister).performClick();
        Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof YxdAlertDialog);
        YxdAlertDialog dialog = (YxdAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getMessage().toString(), dialog.getMessage().toString().startsWith("王五, 您好"));
        FreightServer.Account account = FreightServer.accounts.get("13912345678");
        assertEquals(1101, account.city);
        assertNotNull(FreightServer.check("13912345678", "road2024"));
        // One registration creates the user on both servers: the password checks against
        // FreightServer, and SessionServer holds the account.
        assertNotNull(SessionServer.instance.account("13912345678"));
        // The same phone again: the server refuses the taken name with its own text.
        page.findViewById(R.id.btnRegister).performClick();
        // Must wait for a dialog other than the first, because the first one is still the latest
        // right after the second click.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof YxdAlertDialog);
        assertTrue(String.valueOf(((YxdAlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains("用户名“13912345678”已被注册"));
    }

    @Test
    public void aMismatchedRepeatIsRefusedBeforeAnyRequest() {
        verifyPhone("13912345679");
        fillProfile("road2024", "road2025");
        page.findViewById(R.id.btnRegister).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // A condition that never holds keeps idling for the helper's whole wait, which gives any
        // request time to reach the server before the null check.
        Host.runUntil(() -> false);
        assertNull(FreightServer.accounts.get("13912345679"));
    }
}
