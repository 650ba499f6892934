/*
 * Binder returned by GetMsgService.onBind; its methods let bound clients set the static flags that
 * PollThread and heartbeat read.
 */
package app.main.server;

import android.os.Binder;

import phb.location.SessionManager;

import nortador.frame.util.LogUtils;

public final class ServiceBinder extends Binder implements ServiceControl {
	final GetMsgService service;
	
	public ServiceBinder(GetMsgService service) {
		this.service = service;
	}
	
	@Override
	public final void startWork() {
		GetMsgService.active = true;
		LogUtils.logDebug("GetMsgService", "\u5f00\u59cb\u5de5\u4f5c.");
	}
	
	@Override
	public final void setFastMode(boolean fastMode) {
		GetMsgService.fastMode = fastMode;
		// Turning fast mode on also gives the service context to a SessionManager that has none.
		if (fastMode && SessionManager.instance != null && SessionManager.instance.context == null) {
			SessionManager.instance.context = this.service.context;
		}
	}
}
