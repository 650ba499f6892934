/*
 * Delayed callback from GetMsgService.onCreate that starts the poll thread if none is running yet.
 */
package app.main.server;

import nortador.frame.base.Callback;

final class ServiceRestarter implements Callback {
	final GetMsgService service;
	
	ServiceRestarter(GetMsgService service) {
		this.service = service;
	}
	
	@Override
	public final void exec(Object obj) {
		if (GetMsgService.pollThread == null) {
			this.service.startWorker();
		}
	}
}
