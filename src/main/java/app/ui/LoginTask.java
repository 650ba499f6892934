/*
 * Login request split into two steps. performWork sets up the client for the chosen server, logs
 * in, and on result code 0 fills session fields from the JSON user info. notifyCallbacks then
 * hides progress and either copies more user details from the client into the session and config
 * or shows an error toast. Only after that does it let the base class run the registered
 * callbacks. resultCode carries the outcome between the two methods, so performWork must run
 * before notifyCallbacks.
 */
package app.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.gxt.fet.FmpClientF;

import phb.location.LocationHelper;
import phb.location.PtConfig;
import phb.location.RequestBase;
import phb.location.SessionManager;
import nortador.citydata.CityData;
import nortador.frame.base.Request;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.LogUtils;
import nortador.friend.AppUtils;

public final class LoginTask extends Request {
	/**
	 * 0 means success; any other value is a client error code passed to ErrIsOutdated and ErrMsg.
	 */
	private int resultCode;

	public String password;
	public String server;
	public String userName;

	@Override
	protected final void performWork() {
		// The client is initialised for this server and context before FmpcUserLogin uses it.
		ui_Logon.initFmpClient(this.server, this.context);
		this.resultCode = FmpClientF.FmpcUserLogin(this.userName, this.password);
		if (this.resultCode == 0) {
			// Makes sure a user info object exists before JSON fields are written into it.
			if (SessionManager.instance.userInfo == null) {
				SessionManager.instance.userInfo = new RequestBase();
			}
			// Any exception while reading or parsing the info is printed and ignored, so the
			// session login below still happens.
			try {
				String infoMsg = FmpClientF.FmpcUserInfo();
				LogUtils.logDebug("LoginExecObj", infoMsg);
				JSONObject jsonObject = JSONObject.parseObject(infoMsg);
				SessionManager.instance.userInfo.realName = jsonObject
						.getString("real_name");
				SessionManager.instance.sessionTag = jsonObject
						.getString("id");
				SessionManager.instance.state = jsonObject.getIntValue("msg_site");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			SessionManager.instance.login(this.userName, this.password,
					false, null);
		}
	}

	@Override
	public final void notifyCallbacks() {
		AppUtils.dismissProgress();
		if (this.resultCode == 0) {
			// User data is loaded only on the change to logged in, not again when the session
			// already counts as logged in.
			if (!SessionManager.instance.loggedIn)
				SessionManager.instance.loadUserData();
			SessionManager.instance.loggedIn = true;
			// Checked again before the user info fields below are written.
			if (SessionManager.instance.userInfo == null)
				SessionManager.instance.userInfo = new RequestBase();
			LocationHelper.cityMatchState = FmpClientF.FmpcUserLocMatch();
			SessionManager.instance.userName = this.userName;
			SessionManager.instance.password = this.password;
			SessionManager.instance.userInfo.tel = FmpClientF
					.FmpcUserTel();
			SessionManager.instance.userInfo.cityCode = FmpClientF
					.FmpcUserSite();
			SessionManager.instance.userInfo.level = FmpClientF
					.FmpcUserLevel();
			// The agent site code is turned into a city name through CityData.
			SessionManager.instance.userInfo.agentCity = CityData
					.getNameByCode(FmpClientF.FmpcAgentSite());
			SessionManager.instance.userInfo.agentTel = FmpClientF
					.FmpcAgentTel();
			// ydtCity is filled from the agent city only while it is empty; an existing value is
			// kept.
			if (TextUtils.isEmpty(PtConfig.instance.ydtCity)) {
				PtConfig.instance.ydtCity = SessionManager.instance.userInfo.agentCity;
			}
			PtConfig.instance.userName = this.userName;
			PtConfig.instance.password = this.password;
		} else {
			SessionManager.instance.loggedIn = false;
			// Outdated-version codes get a fixed upgrade message; every other code uses the
			// client's own error text.
			if (FmpClientF.ErrIsOutdated(this.resultCode) != 0) {
				CommonUtils
						.showToast(this.context,
								"您正在使用的版本太旧了，请升级后再试。");
			} else {
				CommonUtils.showToast(
						this.context,
						FmpClientF
								.ErrMsg(this.resultCode));
			}
		}
		// Callbacks run in both branches and after session state is updated, so they can read
		// loggedIn.
		super.notifyCallbacks();
	}
}
