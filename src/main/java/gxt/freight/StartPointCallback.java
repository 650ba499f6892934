/*
 * Runs after the start point is stored: it switches the route to page 1, so later picks fill the
 * end point, and opens the end picker with MileageQueryCallback.
 */
package gxt.freight;

import nortador.extservice.MileageParams;
import nortador.frame.base.Callback;

//选择数据回调
final class StartPointCallback implements Callback {
	//对话框
	final ItemDetailDialog dialog;

	//构造
	StartPointCallback(ItemDetailDialog dialog) {
		this.dialog = dialog;
	}

	//重载 - 执行回调
	public final void exec(Object dataObj) {
		//提示客户选择终点位置
		MileageParams route = (MileageParams) dataObj;
		route.pageIndex = 1;
		dialog.showPickerDialog("选择终点", route, new MileageQueryCallback(this));
	}
}
