/*
 * Completion callback for a single record query. It closes the wait dialog and shows any error
 * text. If the query succeeded with a result, it opens ui_Check_XSZ_Result_Info with the record's
 * fields as extras, and otherwise it shows a failure toast.
 */
package nortador.idcheck;

import android.content.Intent;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

final class ResultQueryCallback implements Callback {
    final ui_Check_XSZ_Result owner;

    ResultQueryCallback(ui_Check_XSZ_Result owner) {
        this.owner = owner;
    }

    @Override
    public final void exec(Object paramObject)
    {
        // Closed first so the wait dialog also goes away on the ignored paths.
        this.owner.hideWaitDlg();
        // Only an exact CarCheckQuery is handled; null or other objects are ignored.
        if ((paramObject != null) && (paramObject.getClass() == CarCheckQuery.class))
        {
            CarCheckQuery localCarCheckQuery = (CarCheckQuery)paramObject;
            if ((localCarCheckQuery.errorMessage != null) && (localCarCheckQuery.errorMessage.length() > 0)) {
                YxdAlertDialog.MsgBox(this.owner, "行驶证核查结果", localCarCheckQuery.errorMessage);
                return;
            }
            // Both a success flag and a non-null result are required before the detail screen
            // opens.
            if ((localCarCheckQuery.isSuccess()) && (localCarCheckQuery.result != null))
            {
                // The detail screen reads these extra keys: id from driverId, and the rest from
                // result fields such as checkDate into cdate and plateNumber into chepai.
                Intent localIntent = new Intent(this.owner, ui_Check_XSZ_Result_Info.class);
                localIntent.putExtra("id", localCarCheckQuery.driverId);
                localIntent.putExtra("cdate", localCarCheckQuery.result.checkDate);
                localIntent.putExtra("chepai", localCarCheckQuery.result.plateNumber);
                localIntent.putExtra("chezu", localCarCheckQuery.result.vehicleGroup);
                localIntent.putExtra("color", localCarCheckQuery.result.color);
                localIntent.putExtra("idate", localCarCheckQuery.result.issueDate);
                localIntent.putExtra("ndate", localCarCheckQuery.result.nextDate);
                localIntent.putExtra("sdate", localCarCheckQuery.result.startDate);
                localIntent.putExtra("xinghao", localCarCheckQuery.result.model);
                this.owner.startActivity(localIntent);
                return;
            }

            // Reached when the query failed without an error message or returned no result.
            CommonUtils.showToast(localCarCheckQuery.context, "获取数据失败");

        }
    }
}
