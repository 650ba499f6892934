/*
 * Account screen for the logged-in session. onResume refills the views from SessionManager's user
 * info each time the screen returns, so changes made in ui_SelIcon, opened from the name line,
 * show up on return. The other actions log out, dial a listed service number, or switch to a typed
 * server. Switching goes through switchServer, which logs out first when online and otherwise logs
 * straight in with the saved user name and password.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gxt.fet.FmpClientF;

import phb.location.PtConfig;
import phb.location.SessionManager;
import nortador.citydata.CityData;
import nortador.friend.AppUtils;
import nortador.frame.config.AppState;
import nortador.frame.ServerConfig;
import nortador.frame.util.CommonUtils;
import nortador.im.AvatarLoader;
import nortador.ui.YxdActivity;
import nortador.ui.YxdAlertDialog;

public class ui_SelfInfo extends YxdActivity implements View.OnClickListener {

	private TextView iconView, versionView, daysLeftView, contactView, serverView, registerDateView, accountView;

	private ImageView avatarView;

	static void switchServer(ui_SelfInfo owner, String address) {
		boolean loggingOut = false;
		if (SessionManager.instance.online) {
			AppState.exiting = true;
			AppUtils.showProgress(owner, "正在退出当前的服务器...");
			SessionManager.instance.reconnect = false;
			SessionManager.instance.complete(true, new ServerSwitchLogoutCallback(owner));
			loggingOut = true;
		}
		// A null address keeps the stored custom server and only repeats the logout/login cycle.
		if (address != null) {
			// A malformed address shows the expected Ip:port format and returns without saving; a
			// logout already begun above is not undone, and no login is started.
			if (!ServerConfig.parse(address)) {
				CommonUtils.showToast(owner, "网络设置不正确！\n正确格式是：\nIp地址:端口号");
				return;
			}
			// The parsed host and port are saved to PtConfig before any login below is started.
			PtConfig.instance.customServerIp = ServerConfig.host;
			PtConfig.instance.customServerPort = ServerConfig.port;
			PtConfig.instance.save();
		}
		// when logging out, the login is started after the logout has finished
		if (!loggingOut) {
			AppUtils.showProgress(owner, "正在登录，请稍等...");
			SessionManager.instance.login(PtConfig.instance.userName, PtConfig.instance.password, true,
					new ServerSwitchCallback(owner));
		}
	}

	@Override
	public int getContentView() {
		return R.layout.ui_selfinfo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExitLogin:
			// The exit flag and reconnect are set in both branches, before logout or finish.
			AppState.exiting = true;
			SessionManager.instance.reconnect = false;
			if (SessionManager.instance.online) {
				AppUtils.showProgress(this, "正在退出登录...");
				// An online session is closed first, with FinishCallback receiving completion;
				// offline, the screen finishes at once.
				SessionManager.instance.complete(true, new FinishCallback(this));
			} else
				finish();
			break;
		case R.id.tvSvrTel:
			// Numbers found in the service text come back comma-separated, and each becomes one
			// choice in the dial dialog; if none are found, no dialog is shown.
			String tels = CommonUtils.extractPhoneNumbers(serverView.getText().toString());
			if (!TextUtils.isEmpty(tels)) {
				showSelDialog("拨打电话", tels.split(","), new ItemClickListener(this));
			}
			break;
		case R.id.tvUserName:
			Intent intent = new Intent(this, ui_SelIcon.class);
			// Passes the current icon, which ui_SelIcon reads as its starting iconIndex.
			intent.putExtra("icon", SessionManager.instance.userInfo.icon);
			startActivity(intent);
			break;
		case R.id.btnChangeSvr:
			View view = getLayoutInflater().inflate(R.layout.msg_changesvr_popview, null);
			EditText ipEdit = (EditText) view.findViewById(R.id.edtServer);
			// The field is prefilled as host:port only when a custom host was saved, which matches
			// the format the switchServer error message asks for.
			if (!TextUtils.isEmpty(PtConfig.instance.customServerIp))
				ipEdit.setText(String.format("%s:%d", PtConfig.instance.customServerIp,
						PtConfig.instance.customServerPort));
			new YxdAlertDialog.Builder(this).setTitle("切换服务器").setView(view).setNegativeButton("取消", null)
					.setNeutralButton("确定", new InputConfirmListener(this, ipEdit)).show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a session or its user info there is nothing to show, so the screen closes before
		// any view is wired.
		if (SessionManager.instance == null || SessionManager.instance.userInfo == null) {
			finish();
			return;
		}
		findViewById(R.id.btnExitLogin).setOnClickListener(this);
		findViewById(R.id.btnChangeSvr).setOnClickListener(this);
		iconView = (TextView) findViewById(R.id.tvUserName);
		accountView = (TextView) findViewById(R.id.tvPhone);
		versionView = (TextView) findViewById(R.id.tvUserType);
		contactView = (TextView) findViewById(R.id.tvUserData);
		registerDateView = (TextView) findViewById(R.id.tvCity);
		daysLeftView = (TextView) findViewById(R.id.tvTimeout);
		serverView = (TextView) findViewById(R.id.tvSvrTel);
		avatarView = (ImageView) findViewById(R.id.imgIcon);
		iconView.setOnClickListener(this);
		serverView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		accountView.setText(SessionManager.instance.getUserName());
		versionView.setText(getString(R.string.app_name));
		// The contact line shows the person and phone joined by "; " (person A with phone 123
		// gives "A; 123"), or only the phone when no person is set.
		String contacts = SessionManager.instance.userInfo.contactPerson;
		if (TextUtils.isEmpty(contacts))
			contacts = SessionManager.instance.userInfo.contactPhone;
		else {
			String phone = SessionManager.instance.userInfo.contactPhone;
			if (!TextUtils.isEmpty(phone))
				contacts += "; " + phone;
		}
		contactView.setText(contacts);
		registerDateView.setText(CityData.getDisplayName(SessionManager.instance.userInfo.cityCode, "-"));
		// Remaining days come from FmpClientF and are shown as they are, so 0 or a negative count
		// appears unchanged.
		int remainDays = FmpClientF.FmpcUserDays();
		daysLeftView.setText(String.format("%d 天后到期", remainDays));
		String tel = SessionManager.getAgentTel();
		serverView.setText(tel);
		iconView.setText(SessionManager.instance.getDisplayName());
		avatarView.setImageBitmap(AvatarLoader
				.loadAvatar(this, SessionManager.instance.userInfo.icon));
	}
}
