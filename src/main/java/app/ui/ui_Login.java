/*
 * Handles the login form: the server address, user name and password. Stored config and the intent
 * extras fill the fields. Login goes through ui_Logon.login with a success callback, and the
 * server address is saved first. Pressing back saves the config and marks the page so that
 * onDestroy releases the shared context.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import phb.location.PtConfig;
import nortador.frame.HostParser;
import nortador.frame.util.CommonUtils;
import nortador.friend.AppUtils;
import nortador.update.UpdateManager;
import nortador.ui.YxdActivity;
import nortador.ui.YxdAlertDialog;

public final class ui_Login extends YxdActivity {
	private boolean logoutOnDestroy = false;
	EditText serverField;
	EditText userField;
	EditText pwdField;
	EditText ipField;
	TextView infoText;
	private LinearLayout detailPanel;
	private LinearLayout expandPanel;
	private ImageView arrowIcon;

	/**
	 * Saves the server address to PtConfig before logging in, so it is kept even if login fails.
	 * The user name and password are read from the fields at call time.
	 */
	static void doLogin(ui_Login login, String serverAddr) {
		AppUtils.showProgress(login, "正在登录，请稍等...");
		PtConfig.instance.ydtServerAddr = serverAddr;
		PtConfig.instance.save();
		ui_Logon.login(login, login.userField.getText().toString(),
				login.pwdField.getText().toString(), serverAddr,
				new LoginSuccessCallback(login));
	}

	/**
	 * Builds HTML for infoText. The version and update lines are added only when
	 * UpdateManager.instance exists and reports that an update is required.
	 */
	final String getServiceInfo() {
		String text = "<b>客服电话:</b> 40000-00000<br>";
		if (UpdateManager.instance != null
				&& UpdateManager.instance.isUpdateRequired()) {
			text += "<b>当前版本:</b> " + CommonUtils.getVersionName(this)
					+ "<br>";
			text += "<b>最新版本:</b> " + UpdateManager.instance.getLatestVersion()
					+ "<br>";
			text += "<b>更新内容:</b><br>"
					+ UpdateManager.instance.getRemark();
		}
		return text;
	}

	// 解析"IP地址:端口号"格式的网络设置并保存
	static boolean checkNetworkSetting(ui_Login login) {
		// On success the host and port are written only to PtConfig.instance; saving them happens
		// through save(), as in doLogin or onBackPressed. On a parse failure a dialog is shown and
		// false is returned.
		boolean valid;
		if (HostParser.parse(login.ipField.getText().toString())) {
			PtConfig.instance.customServerIp = HostParser.host;
			PtConfig.instance.customServerPort = HostParser.port;
			valid = true;
		} else {
			YxdAlertDialog.MsgBox(login, "登录",
					"网络设置不正确！\n正确格式是：\nIp地址:端口号");
			valid = false;
		}
		return valid;
	}

	public final void toggleDetail() {
		if (detailPanel.getVisibility() == View.VISIBLE) {
			detailPanel.setVisibility(View.GONE);
			arrowIcon.setImageResource(R.drawable.login_more);
		} else {
			detailPanel.setVisibility(View.VISIBLE);
			arrowIcon.setImageResource(R.drawable.login_more_up);
		}
		// Redraws the outer panel after the detail panel is shown or hidden.
		expandPanel.invalidate();
	}

	@Override
	public final int getContentView() {
		return R.layout.ui_login;
	}

	@Override
	public final void onBackPressed() {
		PtConfig.instance.save();
		// Only a back press sets this flag, so leaving by any other path does not release the
		// shared context.
		logoutOnDestroy = true;
		super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detailPanel = (LinearLayout) findViewById(R.id.layMore);
		expandPanel = (LinearLayout) findViewById(R.id.main);
		arrowIcon = (ImageView) findViewById(R.id.more_image);
		ipField = (EditText) findViewById(R.id.edtAddr);
		serverField = (EditText) findViewById(R.id.edtServer);
		userField = (EditText) findViewById(R.id.edtUser);
		pwdField = (EditText) findViewById(R.id.edtPwd);
		Button btn = (Button) findViewById(R.id.btnLogin);
		btn.setOnClickListener(new LoginButtonListener(this));
		btn = (Button) findViewById(R.id.btnRegister);
		btn.setOnClickListener(new RegisterClickListener(this));
		ipField.setText(PtConfig.instance.getServerAddress());

		Intent startIntent = getIntent();
		// These extras come from ui_Logon.openLoginPage. A missing extra gives null, which leaves
		// the field empty.
		pwdField.setText(startIntent.getStringExtra("pwd"));
		userField.setText(startIntent.getStringExtra("user"));
		infoText = (TextView) findViewById(R.id.tvVersion);
		infoText.setText(Html.fromHtml(getServiceInfo()));
		((RelativeLayout) findViewById(R.id.layMoreBk))
				.setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.tvCheckUpdate).setOnClickListener(
				new UpdateCheckListener(this));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, and only when the page was left with the back button.
		if (logoutOnDestroy)
			CommonUtils.releaseCommonContext();
	}
}
