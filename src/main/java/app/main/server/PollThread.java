/*
 * Loops until GetMsgService.stopped is set, calling heartbeat while active. After each heartbeat
 * it sleeps 10 s without network, 2 s in fast mode and 350 ms otherwise; while inactive it sleeps
 * 10 s.
 */
package app.main.server;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.LogUtils;

final class PollThread extends Thread {
	final GetMsgService service;
	
	PollThread(GetMsgService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		LogUtils.logDebug("GetMsgService", "\u670d\u52a1\u7ebf\u7a0b\u5f00\u542f\u6210\u529f.");
		while (!GetMsgService.stopped) {
			try {
				if (GetMsgService.active) {
					GetMsgService.heartbeat(this.service);
					if (!CommonUtils.isNetworkAvailable(this.service.context)) {
						Thread.sleep(10000L);//休眠10秒;
						continue;
					}
					if (GetMsgService.fastMode) {
						Thread.sleep(2000L);
						continue;
					}
					Thread.sleep(350L);
					continue;
				}
				Thread.sleep(10000L);//休眠10秒;
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
