/*
 * Handles a choice in the start or end picker. The id -1 entry resolves to the current position,
 * either from the location cache at once or after an asynchronous request that LocateCallback
 * finishes. Any other entry stores its city id. In both cases the chosen item leaves route.items
 * and the callback receives the route.
 */
package gxt.freight;

import android.content.DialogInterface;

import nortador.extservice.CityItem;
import nortador.extservice.MileageParams;
import nortador.frame.base.Callback;
import nortador.friend.AppUtils;
import nortador.location.CellLocator;
import nortador.map.LocationCache;

//地址列表项事件监听器
final class LocationItemClickListener implements DialogInterface.OnClickListener {
	//参数
	private final MileageParams route;
	//回调
	private final Callback callback;

	private final ItemDetailDialog dialog;

	//构造
	LocationItemClickListener(ItemDetailDialog dialogObj, MileageParams route, Callback callback) {
		this.dialog = dialogObj;
		this.route = route;
		this.callback = callback;
	}

	//重载 - 事件响应
	public final void onClick(DialogInterface dialog, int which) {
		//检查用户选择
		if (((CityItem) this.route.items.get(which)).id == -1) {
			// A valid cached fix is applied immediately. Otherwise the locator is initialized
			// before the request is made, and the progress box stays open until LocateCallback
			// closes it.
			if (CellLocator.isLocationValid())
				ItemDetailDialog.applyRoutePoint(this.route, LocationCache.latitude, LocationCache.longitude, this.callback);
			else {
				//等待定位
				AppUtils.showProgress(this.dialog.context, "正在获取当前位置...");
				CellLocator.ensureInit(this.dialog.context);
				CellLocator.requestLocation(this.dialog.context, new LocateCallback(this.dialog, this.route, this.callback));
			}
		} else {
			//更新路径数据
			if (this.route.pageIndex == 0) {
				this.route.cityCode = ((CityItem) this.route.items.get(which)).id;
				this.route.startLat = 0;
				this.route.startLng = 0;
			} else {
				this.route.type = ((CityItem) this.route.items.get(which)).id;
				this.route.endLat = 0;
				this.route.endLng = 0;
			}
			this.route.items.remove(which);
			//回调通知
			if (this.callback != null)
				this.callback.exec(this.route);
		}
	}
}
