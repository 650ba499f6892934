/*
 * Work step of AppUtils.reverseGeocodeAsync. It runs the blocking reverseGeocode with the
 * request's context and leaves the AddressInfo, or null, in task.data for ResultCallback.
 */
package nortador.friend;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;

/**
 * 处理经纬度计算地址的回调。
 */
final class GeocodeCallback implements Callback {
	private final double la, lo;

	GeocodeCallback(double la, double lo) {
		this.la = la;
		this.lo = lo;
	}

	@Override
	public final void exec(Object request) {
		CallbackRequest task = (CallbackRequest) request;
		AddressInfo ai = AppUtils.reverseGeocode(task.context, la, lo); // 耗时操作
		task.data = ai;
	}
}
