/*
 * Changes a cargo record's state on click through StateChangeTask. FetchItemTask creates one with
 * action 1 for the deal button and one with action 2 for delete.
 */
package gxt.freight;

import android.view.View;

//成交/删除事件监听器
final class StateChangeClickListener implements View.OnClickListener {
	//对话框
	final ItemDetailDialog dialog;
	//货源id
	private int recordId;
	//操作代码：1-成交，2-删除
	private int action;

	//构造
	StateChangeClickListener(ItemDetailDialog dialog, int id, int action) {
		this.dialog = dialog;
		recordId = id;
		this.action = action;
	}

	//重载 - 处理点击事件
	public final void onClick(View v) {
		//变更货源状态
		new StateChangeTask(dialog, (byte)0).execute(new Integer[] { Integer.valueOf(recordId), Integer.valueOf(action) });
	}
}
