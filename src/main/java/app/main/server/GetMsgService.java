/*
 * Runs a background service that keeps a messaging session alive. onStart, and a delayed
 * ServiceRestarter scheduled in onCreate, launch a single PollThread, which calls heartbeat over
 * and over. Each heartbeat may refresh the cell-based location, restore the session and ask the
 * base class to refresh messages. The static flags stopped, active and fastMode are shared with
 * PollThread and ServiceBinder. Bound clients steer the loop by setting these flags, and onDestroy
 * ends it.
 */
package app.main.server;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import app.ui.ui_Logon;
import phb.location.PtConfig;
import phb.location.SessionManager;

import nortador.friend.AppUtils;
import nortador.frame.ServerConfig;
import nortador.frame.base.Callback;
import nortador.frame.base.RequestHost;
import nortador.frame.config.AppState;
import nortador.frame.util.DateUtils;
import nortador.frame.util.LogUtils;
import nortador.im.GetMsgServiceBase;
import nortador.location.CellLocator;
import nortador.map.LocationCache;

public class GetMsgService extends GetMsgServiceBase {
	static boolean stopped;
	static Thread pollThread;
	static boolean active;
	static boolean fastMode;
	private ServiceBinder binder;
	
	static {
		GetMsgService.stopped = false;
		GetMsgService.pollThread = null;
		// Polling starts active and in fast mode from class load, so the loop runs before any
		// client binds.
		GetMsgService.active = true;
		GetMsgService.fastMode = true;
	}
	
	public GetMsgService() {
		this.binder = new ServiceBinder(this);
	}
	
	// One poll step: refreshes the base location, keeps the session alive and sends the heartbeat
	static void heartbeat(GetMsgService service) {
		if (!AppState.suspended) {
			final long time = System.currentTimeMillis();
			// More than 300000 ms (five minutes) since the cached location's time triggers
			// CellLocator setup.
			if (DateUtils.diffMillis(time, LocationCache.time) > 300000L) {
				CellLocator.ensureInit(service.context);
				LogUtils.logDebug("GetMsgService", "LBS.baseLocation.");
			}
			// Throttle: fast mode needs 10000 ms since lastPollTime, otherwise 1000 ms. For
			// example, with fast mode on, a call 4000 ms after the last poll does nothing.
			if (DateUtils.diffMillis(time, lastPollTime) >= (GetMsgService.fastMode ? 10000L : 1000L)) {
				try {
					if (SessionManager.instance != null && !TextUtils.isEmpty(ServerConfig.getSession())) {
						startMsgService(service);
						if (ServerConfig.isConfigMissing()) {
							LogUtils.logDebug("GetMsgService", "Common.initServerConfig(context)");
							AppUtils.loadServerConfig((Context)service, (Callback)null);
						}
					}
					else if (PtConfig.instance.userName == null) {
						AppState.suspended = true;
					}
					else {
						LogUtils.logDebug("GetMsgService", "Logon.Init(context)");
						ui_Logon.initSession(service);
						SessionManager.instance.userName = PtConfig.instance.userName;
						SessionManager.instance.loadUserData();
					}
				} catch (final Exception ex) {
					ex.printStackTrace();
				}
				if (SessionManager.instance != null) {
					// lastPollTime moves only when a SessionManager exists, so without one the
					// next loop pass tries again.
					lastPollTime = time;
					if (!TextUtils.isEmpty(ServerConfig.getSession())) {
						boolean fast;
						// refreshMessages gets true when time exceeds the inherited pollInterval
						// by less than 90000 ms.
						if (time - pollInterval < 90000L) {
							fast = true;
						} else {
							fast = false;
						}
						service.refreshMessages(fast);
					}
					LogUtils.logDebug("GetMsgService", "Heart.");
				}
			}
		}
	}
	
	final void startWorker() {
		// Only one poll thread runs at a time. Resetting stopped lets a new thread started after
		// onDestroy keep looping.
		if (GetMsgService.pollThread == null) {
			GetMsgService.stopped = false;
			GetMsgService.pollThread = new PollThread(this);
			GetMsgService.pollThread.start();
			LogUtils.logDebug("GetMsgService", "getmsg service created.");
		}
	}
	
	@Override
	public IBinder onBind(final Intent intent) {
		return this.binder;
	}
	
	@Override
	public void onCreate() {
		LogUtils.logDebug("GetMsgService", "onCreate.");
		super.onCreate();
		RequestHost.runDelayed(this.context, 5000, new ServiceRestarter(this));
	}
	
	@Override
	public void onDestroy() {
		// The poll loop ends after its current sleep. Clearing pollThread lets a later startWorker
		// create a new one.
		GetMsgService.stopped = true;
		GetMsgService.pollThread = null;
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		this.startWorker();//保持连接，并分析处理后台消息
	}
}
