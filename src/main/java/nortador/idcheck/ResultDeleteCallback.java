/*
 * Completion callback for deleting one pending row. It closes the wait dialog and shows the task's
 * error text when there is one. On success it removes the captured row from the pending list, and
 * otherwise it shows a failure toast.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

final class ResultDeleteCallback implements Callback {
    final ui_Check_XSZ_Result owner;
    private final ResultRow row;

    ResultDeleteCallback(ui_Check_XSZ_Result owner, ResultRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void exec(Object paramObject)
    {
        // The wait dialog is closed before any check, so it also closes when the result is null or
        // of another type.
        this.owner.hideWaitDlg();
        // Exact class comparison: only a DelCarCheckTask is handled, and subclasses or other
        // objects are ignored.
        if ((paramObject != null) && (paramObject.getClass() == DelCarCheckTask.class))
        {
            DelCarCheckTask localDelCarCheckTask = (DelCarCheckTask)paramObject;
            if ((localDelCarCheckTask.errorMessage != null) && (localDelCarCheckTask.errorMessage.length() > 0)) {
                YxdAlertDialog.MsgBox(this.owner, "行驶证核查结果", localDelCarCheckTask.errorMessage);
                return;
            }
            if (localDelCarCheckTask.isSuccess())
            {
                if ((this.owner.pendingAdapter != null) && (this.owner.pendingAdapter.items != null))
                {
                    // Removes the same ResultRow object that was captured when the delete was
                    // confirmed, then redraws the list.
                    this.owner.pendingAdapter.items.remove(this.row);
                    this.owner.pendingAdapter.notifyDataSetChanged();
                }
            }
            else
                CommonUtils.showToast(localDelCarCheckTask.context, "删除失败");
        }
    }
}
