/*
 * Handles the answer to a driver-licence result-list refresh. If the user already cancelled the
 * wait dialog, the answer is dropped. Otherwise the dialog is hidden and anything other than a
 * DriverCheckListQuery is ignored. An error text goes to a message box, while success appends a
 * count row and hands the list to the tab chosen by queryMode.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

/**
 * 驾驶证核查结果 - 刷新列表的回调函数
 * */
final class RefreshCallback implements Callback {
	// 主窗体
	final ui_Check_JSZ_Result page;

	RefreshCallback(ui_Check_JSZ_Result mainWindow)
	{
		page = mainWindow;
	}

	@Override
	public final void exec(Object e)
	{
		// 第一步，隐藏等待窗。
		// 需要加个判断 - 用户有可能自行关闭了等待窗。
		if (page.isCancelWait()) {
			// 啥也不做
			return;
		}

		page.hideWaitDlg();
		if(e == null || e.getClass() != DriverCheckListQuery.class) {
			// 返回的数据无效
			return;

		} else {
			// 第二步，检查电文返回的数据是否正常
			DriverCheckListQuery dcq = (DriverCheckListQuery)e;

			if(dcq.errorMessage != null && dcq.errorMessage.length() > 0) {
				//处理错误消息
				YxdAlertDialog.MsgBox(page, page.getTitleText(), dcq.errorMessage);

			} else if(dcq.isSuccess()) {
				//查询成功
				CommonUtils.showToast(dcq.context, "刷新成功");

				//在列表末尾追加一条显示记录数的行
				ResultRow lastRow = new ResultRow();
				// The count is read before the extra row is added, so 3 results show "共3条数据." and
				// the list then holds 4 rows.
				lastRow.title = String.format("共%d条数据.", dcq.results.size());
				lastRow.clickable = false;
				dcq.results.add(lastRow);

				// Mode 0 fills the verified tab; every other value fills the pending tab.
				if(dcq.queryMode == 0) {
					// 已核查的
					page.verifiedAdapter.items = dcq.results;
					page.verifiedAdapter.notifyDataSetChanged();

				} else {
					// 待核查的
					page.pendingAdapter.items = dcq.results;
					page.pendingAdapter.notifyDataSetChanged();
				}

			} else {
				//查询失败
				CommonUtils.showToast(dcq.context, "刷新失败");
			}
		}
	}
}
