/*
 * Handles the result of deleting a pending check record. After a wait that was not cancelled, it
 * shows the server's error, or on success drops the captured row from the screen's pending list
 * and redraws it, or otherwise shows a failure toast.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

final class DeleteRecordHandler implements Callback {
	final ui_Check_JSZ_Result activity;

	/**
	 * The list entry to remove, fixed when the delete was started.
	 */
	private final ResultRow row;

	DeleteRecordHandler(ui_Check_JSZ_Result a, ResultRow r) {
		this.activity = a;
		this.row = r;
	}

	@Override
	public final void exec(Object param) {
		if (!activity.isCancelWait()) {
			activity.hideWaitDlg();
			if (param != null && param.getClass() == DelDriverCheckTask.class) {
				DelDriverCheckTask t = (DelDriverCheckTask) param;
				if (t.errorMessage != null && t.errorMessage.length() > 0)
					YxdAlertDialog.MsgBox(activity, activity.getTitleText(),
							t.errorMessage);
				else if (t.isSuccess()) {
					// If the adapter or its items are null, a success changes nothing on screen.
					if (activity.pendingAdapter != null && activity.pendingAdapter.items != null) {
						activity.pendingAdapter.items.remove(row);
						activity.pendingAdapter.notifyDataSetChanged();
					}
				} else
					CommonUtils.showToast(t.context, "删除失败");
			}
		}
	}
}
