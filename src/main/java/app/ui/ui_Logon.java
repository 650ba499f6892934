/*
 * Runs the startup screen. onCreate checks the launch flags and any existing session, then
 * requires a 12-character value from CellInfoCollector.getImsi. With that value it sets up
 * locating, requests a location and loads the server config. startUpdateCheck either checks for
 * updates and schedules a retry after 3 seconds, or calls startLocating. startLocating runs once,
 * then either calls tryLogin right away or requests a fresh location. tryLogin either logs in with
 * the stored credentials or opens ui_Login; the static login is also used by ui_Login.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gxt.fet.FmpClientF;

import phb.location.LocationHelper;
import phb.location.PtConfig;
import phb.location.SessionManager;
import phb.location.ImHelper;
import nortador.friend.AppUtils;
import nortador.frame.base.CacheDir;
import nortador.frame.base.Callback;
import nortador.frame.base.RequestHost;
import nortador.frame.config.ServerConfig;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.LogUtils;
import nortador.location.CellInfoCollector;
import nortador.location.CellLocator;
import nortador.location.LocationCore;
import nortador.map.LocationCache;
import nortador.update.UpdateManager;
import nortador.ui.YxdActivity;
import nortador.ui.YxdAlertDialog;

/**
 * 应用程序启动界面
 */
public class ui_Logon extends YxdActivity {
	/**
	 * Taken from the "flags" extra; a value of 1 stops onCreate before any setup.
	 */
	private int loginMode = 0;
	boolean loginPending = false;
	/**
	 * Checked and set under AppUtils.lock, so startLocating does its work only once even if
	 * several callbacks call it.
	 */
	private boolean started = false;
	UpdateManager updater = null;
	/**
	 * Set when the activity is constructed; tryLogin uses it for the 2500 ms toast threshold.
	 */
	private long startTime = System.currentTimeMillis();
	boolean useCachedLocation = false;

	final void startLocating() {
		LogUtils.logDebug("DownURL",
				UpdateManager.getApkPath(this));
		synchronized (AppUtils.lock) {
			if (started)
				return;
			started = true;
		}
		try {
			LocationCache.selfDevNo = CellInfoCollector.getImsi(this);
			// With useCachedLocation set, no new location request is made and login is tried
			// straight away.
			if (useCachedLocation) {
				tryLogin(PtConfig.instance.autoLogin);
			} else {
				CommonUtils.showToast(this, "正在定位...");
				CellLocator.requestLocation(this, new LogonTelCallback(this));
			}
		} catch (Exception e) {
			CommonUtils.showToast(this, e.getMessage());
		}
	}

	/**
	 * Creates the SessionManager or points the existing one at the newest context, then marks it
	 * ready. This is done under the same lock as startLocating.
	 */
	public static void initSession(Context context) {
		synchronized (AppUtils.lock) {
			if (SessionManager.instance == null)
				SessionManager.instance = new SessionManager(context);
			else
				SessionManager.instance.context = context;
			ImHelper.ensureInstance();
			SessionManager.instance.ready = true;
		}
	}

	public static void login(Context context, String userName, String password,
			String server, Callback callback) {
		LoginTask task = new LoginTask();
		task.server = server;
		task.userName = userName;
		task.password = password;
		task.context = context;
		task.callback = callback;
		// The session must exist before the task is queued with no delay on RequestHost.
		initSession(context);
		RequestHost.executeDelayed(null, task, 0);
	}

	public static void initFmpClient(String fmpServer, Context context) {
		FmpClientF.FmpcSetSvr(fmpServer);
		FmpClientF.FmpcInit(context, CacheDir.getDefaultCacheDir());
	}

	// 网络可用时先检查更新，否则直接开始定位
	static void startUpdateCheck(ui_Logon logon) {
		if (CommonUtils.isNetworkAvailable(logon)
				&& CommonUtils.isUpdateCheckAllowed(logon)) {
			String updateAddress = ServerConfig.verCheckUrl;
			UpdateManager.checkUpdate(logon, false, new LogonCheckCallback(logon));
			logon.updater = UpdateManager.instance;
			// The retry callback is scheduled 3000 ms later, whatever the update check returns.
			RequestHost.runDelayed(logon, 3000, new LogonRetryCallback(logon));
		} else {
			logon.startLocating();
		}
	}

	void tryLogin(boolean autoLogin) {
		// && binds tighter than ||, so with no updater this runs even if a login is pending. With
		// an updater it runs only when the updater is neither in progress nor downloading and no
		// login is pending.
		if (updater == null
				|| !updater.isInProgress() && !updater.isDownloading() && !loginPending) {
			loginPending = true;
			if (autoLogin && CommonUtils.isNetworkAvailable(this)
					&& !TextUtils.isEmpty(PtConfig.instance.userName)
					&& !TextUtils.isEmpty(PtConfig.instance.password)) {
				// The toast appears only if more than 2.5 s have passed since start, e.g. 3000 ms
				// elapsed shows it and 1000 ms does not.
				if (System.currentTimeMillis() - startTime > 2500)
					CommonUtils.showToast(this, "正在登录，请稍等...");
				login(this, PtConfig.instance.userName, PtConfig.instance.password,
						PtConfig.instance.ydtServerAddr, new LogonDoneCallback(this));
			} else {
				// Turning autoLogin off, having no network or a blank user name or password sends
				// the user to the login form and closes this screen.
				openLoginPage(this);
				finish();
			}
		}
	}

	public static void openLoginPage(Context context) {
		Intent intent = new Intent(context, ui_Login.class);
		int flags = 1;
		intent.putExtra("flags", flags);
		// ui_Login.onCreate copies these stored credentials into its fields.
		intent.putExtra("user", PtConfig.instance.userName);
		intent.putExtra("pwd", PtConfig.instance.password);
		context.startActivity(intent);
	}

	public static void openMainPage(Context context) {
		Intent intent = new Intent(context, ui_Main.class);
		context.startActivity(intent);
	}

	@Override
	public int getContentView() {
		return R.layout.ui_logon;
	}

	@Override
	public void onBackPressed() {
		// Back behaves as usual unless loginMode is 0 and an update is in progress; then the
		// shared context is released instead.
		if (loginMode != 0 || updater == null || !updater.isInProgress())
			super.onBackPressed();
		else
			CommonUtils.releaseCommonContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginMode = getIntent().getIntExtra("flags", 0);
		if (loginMode == 1)
			return;
		if (loginMode == 0)
			loginPending = false;
		// An existing logged-in session skips startup and goes straight to the main page.
		if (SessionManager.instance != null
				&& SessionManager.instance.loggedIn) {
			openMainPage(this);
			finish();
			return;
		}
		boolean ok = true;
		String spare = CellInfoCollector.getImsi(this);
		// Setup continues only with a non-null 12-character value; otherwise the dialog's exit
		// listener handles the rest.
		if (spare == null || spare.length() != 12) {
			ok = false;
			YxdAlertDialog.MsgBox(
					this,
					getString(R.string.app_name),
					"尊敬的用户您好：\n\n　　很报歉，由于您当前的设备不支持，我们不能为您提供服务。请使用安装有SIM卡的Android手机来运行本软件。",
					new ExitClickListener(this));
		} else
			PtConfig.instance.spareText = spare;
		if (ok) {
			// Points the location listener at LocationHelper's callback before locating starts;
			// ui_Location later swaps this listener.
			LocationCache.listener = LocationHelper.refreshCallback;
			CellLocator.ensureInit(this);
			LocationCore.init(this);
			CellLocator.requestLocation(this, new LogonFlagCallback(this));
			AppUtils.loadServerConfig(this, new LogonRefreshCallback(this));
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if (loginMode == 1) {
		}
	}
}
