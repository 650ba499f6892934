/*
 * Last step of AppUtils.reverseGeocodeAsync. It unwraps data from the finished CallbackRequest,
 * which GeocodeCallback filled, and passes it on, or passes null if the request itself is null.
 */
package nortador.friend;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;

/**
 * 取地址信息完成。
 */
final class ResultCallback implements Callback {
	private final Callback callback;

	ResultCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public final void exec(Object result) {
		Object addrInfo = result != null ? ((CallbackRequest) result).data : null;
		if (callback != null)
			callback.exec(addrInfo);
	}
}
