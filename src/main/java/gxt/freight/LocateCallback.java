/*
 * Receives the result of a current-position request made from a route picker and closes the
 * waiting box. It then either stores the position as the current route end through applyRoutePoint
 * or shows a failure toast.
 */
package gxt.freight;

import android.text.TextUtils;

import nortador.extservice.MileageParams;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.friend.AppUtils;
import nortador.location.LocationInfo;

//定位回调
final class LocateCallback implements Callback {
	// 参数
	private final MileageParams route;
	// 回调
	private final Callback callback;

	final ItemDetailDialog dialog;

	// 构造
	LocateCallback(ItemDetailDialog dialogObj, MileageParams route,
			Callback callback) {
		this.dialog = dialogObj;
		this.route = route;
		this.callback = callback;
	}

	// 重载 - 执行
	public final void exec(Object dataObj) {
		// 等待结束
		LocationInfo gps;
		AppUtils.dismissProgress();
		// 检查定位结果
		gps = (LocationInfo) dataObj;
		// A result counts only when it is non-null and has an address. Coordinates without an
		// address count as a failure, and the picker chain stops without calling the callback.
		if (gps != null && !TextUtils.isEmpty(gps.address)) {
			ItemDetailDialog.applyRoutePoint(route, gps.latitude, gps.longitude,
					this.callback);
		} else
			// 定位失败
			CommonUtils.showToast(this.dialog.context, "定位失败，请稍候再试");
	}
}
