/*
 * Ignores its result and asks ui_Gps_BaiduMap to refresh the location with a null tag.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

/*** 定位数据局部刷新. */
final class MapRefreshCallback implements Callback {
	final ui_Gps_BaiduMap owner;
	
	MapRefreshCallback(final ui_Gps_BaiduMap owner) {
		this.owner = owner;
	}
	
	@Override
	public final void exec(Object result) {
		owner.refreshLocation(null);
	}
}
