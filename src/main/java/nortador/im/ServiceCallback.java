/*
 * Callback for the message service: when a download request completes with new messages, it shows
 * the service's default notification, and it ignores any other argument.
 */
package nortador.im;

import nortador.frame.base.Callback;

final class ServiceCallback implements Callback {
	final GetMsgServiceBase service;

	private ServiceCallback(GetMsgServiceBase service) {
		super();
		this.service = service;
	}

	/**
	 * The byte argument is unused and only selects this package-visible constructor.
	 */
	ServiceCallback(GetMsgServiceBase service, byte unused) {
		this(service);
	}

	@Override
	public final void exec(Object param) {
		if (param != null && param.getClass() == DownloadRequest.class) {
			DownloadRequest q = (DownloadRequest) param;
			// A notification is shown only when the download reports new messages.
			if (q.newMessageCount > 0) {
				service.showDefaultNotification();
			}
		}
	}
}
