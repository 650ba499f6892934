/*
 * Each test builds the page it needs directly, drives it through its view IDs, and checks what the
 * app shows or what FreightServer keeps afterwards. dialogSaying waits for an alert whose message
 * contains a given text, because most of these results come back from the app's threads. tearDown
 * stops the locators so that a location fix from one test cannot reach the next.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.NortaDor.Het.R;
import com.gxt.fet.FmpClientF;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nortador.ui.YxdAlertDialog;
import phb.location.SessionManager;
import standin.FreightServer;

/** The pages the main menu opens that need no session of their own: feedback, phone verify, web page, announcement. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
    @Before
    public void setUp() {
        Accounts.reset();
        Host.device();
    }

    private static YxdAlertDialog dialogSaying(String text) {
        // The wait ends on the first alert dialog whose message contains the text, or when
        // runUntil's 100 rounds run out.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof YxdAlertDialog
                && String.valueOf(((YxdAlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains(text));
        YxdAlertDialog dialog = (YxdAlertDialog) ShadowDialog.getLatestDialog();
        // The message itself is the failure text, so a wrong dialog reports what it actually said.
        assertTrue(String.valueOf(dialog.getMessage()), String.valueOf(dialog.getMessage()).contains(text));
        return dialog;
    }

    @org.junit.After
    public void tearDown() {
        Accounts.stopLocating();
    }

    @Test
    public void feedbackIsPostedAndKeptByTheServer() {
        ui_Feedback page = Robolectric.buildActivity(ui_Feedback.class).setup().get();
        ((EditText) page.findViewById(R.id.edtTitle)).setText("登录问题");
        ((EditText) page.findViewById(R.id.edtPhone)).setText("13900000004");
        ((EditText) page.findViewById(R.id.edtMsg)).setText("自动登录后没有货源列表");
        page.findViewById(R.id.btnSend).performClick();
        // The wait looks for the page to finish; the toast and the stored feedback are checked
        // only after that.
        Host.runUntil(page::isFinishing);
        assertEquals("您的反馈信息提交成功，感谢", ShadowToast.getTextOfLatestToast());
        // Only the last entry is read, the one this post added; Content and Tel are the keys the
        // server stored.
        List<java.util.Map<String, String>> kept = FreightServer.feedback;
        assertEquals("自动登录后没有货源列表", kept.get(kept.size() - 1).get("Content"));
        assertEquals("13900000004", kept.get(kept.size() - 1).get("Tel"));
    }

    @Test
    public void feedbackWithTooShortContentIsRefused() {
        ui_Feedback page = Robolectric.buildActivity(ui_Feedback.class).setup().get();
        ((EditText) page.findViewById(R.id.edtTitle)).setText("登录问题");
        ((EditText) page.findViewById(R.id.edtPhone)).setText("13900000004");
        ((EditText) page.findViewById(R.id.edtMsg)).setText("没有");
        page.findViewById(R.id.btnSend).performClick();
        // Checked at once, because a two-character message is refused on the click itself.
        assertEquals("您输入的信息内容太短或为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneVerifyShowsTheAccountFoundBySearchtel() {
        FreightServer.addAccount("13900000005", "secret5", "钱七", 4401);
        ui_Main main = Robolectric.buildActivity(ui_Main.class).setup().get();
        PhoneSearchDialog.showPhoneSearch(main);
        YxdAlertDialog input = (YxdAlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edtServer)).setText("13900000005");
        input.findViewById(R.id.btnNeutral).performClick();
        YxdAlertDialog result = dialogSaying("用户姓名：钱七");
        // The same result dialog also carries the verify status of the account just added.
        assertTrue(String.valueOf(result.getMessage()).contains("验证状态：注册用户(未开通)"));
    }

    @Test
    public void theWebPageLoadsTheGivenAddress() {
        ui_Main main = Robolectric.buildActivity(ui_Main.class).setup().get();
        ui_WebBrowse.open(main, "http://www.help.example/Help/handset/index.html");
        ui_WebBrowse page = Host.follow(ui_WebBrowse.class);
        WebView web = page.findViewById(R.id.webView);
        // getLastLoadedUrl reports the last address passed to loadUrl on this WebView.
        assertEquals("http://www.help.example/Help/handset/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theSystemAnnouncementOfTheUsersCityOpensItsDetailPage() {
        // Keyed by 1101, the same value set as the session's state below; the text carries the
        // address the detail page is expected to open.
        FreightServer.announcements.put(1101, List.of("北京市区今晚限行，详见 http://www.help.example/Help/handset/index.html"));
        ui_Main main = Robolectric.buildActivity(ui_Main.class).setup().get();
        // initSession creates SessionManager.instance before its fields are set.
        ui_Logon.initSession(main);
        SessionManager.instance.sessionTag = "10001";
        SessionManager.instance.state = 1101;
        FmpClientF.FmpcSetSvr("client.example");
        // Runs the user-config task with a null argument; the announcement comes back from it as
        // an alert dialog.
        new UserExtCfgTask(main).exec(null);
        YxdAlertDialog dialog = dialogSaying("北京市区今晚限行");
        dialog.findViewById(R.id.btnNeutral).performClick();
        // btnNeutral starts the detail page, whose url extra is the address taken from the
        // announcement.
        Intent web = Host.nextStarted();
        assertEquals("http://www.help.example/Help/handset/index.html", web.getStringExtra("url"));
    }

    @Test
    public void locationStatusShowsTheDevicesFix() {
        ui_Location page = Robolectric.buildActivity(ui_Location.class).setup().get();
        // The device's fix (Beijing), as the locator put it in the cache.
        assertTrue(((android.widget.TextView) page.findViewById(R.id.tvAddress)).getText().toString().startsWith("北京"));
        // The device's latitude, 39.9087, is shown beginning with 39.9.
        assertTrue(((android.widget.TextView) page.findViewById(R.id.tvLatLng)).getText().toString().startsWith("纬度: 39.9"));
    }
}
