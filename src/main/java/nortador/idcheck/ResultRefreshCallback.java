/*
 * Completion callback for a list refresh. It closes the wait dialog and shows any error text. On
 * success it appends a count summary row to the returned list and hands that list to one of the
 * two adapters, chosen by queryMode.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

final class ResultRefreshCallback implements Callback {
    final ui_Check_XSZ_Result owner;

    ResultRefreshCallback(ui_Check_XSZ_Result owner) {
        this.owner = owner;
    }

    @Override
    public final void exec(Object paramObject)
    {
        this.owner.hideWaitDlg();
        if (paramObject != null)
        {
            // Results of any other type are ignored, after the wait dialog has already been
            // closed.
            if (paramObject.getClass() != CarCheckListQuery.class)
                return;
            CarCheckListQuery localCarCheckListQuery = (CarCheckListQuery)paramObject;
            if ((localCarCheckListQuery.errorMessage != null) && (localCarCheckListQuery.errorMessage.length() > 0)) {
                YxdAlertDialog.MsgBox(this.owner, "", localCarCheckListQuery.errorMessage);
                return;
            }
            if (localCarCheckListQuery.isSuccess())
            {
                CommonUtils.showToast(localCarCheckListQuery.context, "刷新成功");
                ResultRow localResultRow = new ResultRow();
                // The count is taken before the summary row is appended, so three results give
                // 共3条数据. followed by the summary as a fourth row.
                localResultRow.title = String.format("共%d条数据.", new Object[] { Integer.valueOf(localCarCheckListQuery.results.size()) });
                // Not clickable, so both item listeners ignore taps on the summary row.
                localResultRow.clickable = false;
                localCarCheckListQuery.results.add(localResultRow);
                // queryMode 0 fills the verified list, and any other value fills the pending list.
                if (localCarCheckListQuery.queryMode == 0)
                {
                    // The adapter takes the query's own list object rather than a copy of it.
                    this.owner.verifiedAdapter.items = localCarCheckListQuery.results;
                    this.owner.verifiedAdapter.notifyDataSetChanged();
                    return;
                }
                this.owner.pendingAdapter.items = localCarCheckListQuery.results;
                this.owner.pendingAdapter.notifyDataSetChanged();
                return;
            }

            CommonUtils.showToast(localCarCheckListQuery.context, "刷新失败");

        }
    }
}
