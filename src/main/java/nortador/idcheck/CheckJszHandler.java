/*
 * Handles a finished driver check query for the result screen. Unless the user cancelled the wait,
 * it closes the wait dialog and then does one of three things: shows the server's error text,
 * opens ui_Check_JSZ_Result_Info with the query's data, or shows a failure toast.
 */
package nortador.idcheck;

import android.content.Intent;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

final class CheckJszHandler implements Callback {
	final ui_Check_JSZ_Result activity;

	CheckJszHandler(ui_Check_JSZ_Result a) {
		this.activity = a;
	}

	@Override
	public final void exec(Object param) {
		// A cancelled wait drops the result without hiding the dialog or touching the screen.
		if (!activity.isCancelWait()) {
			activity.hideWaitDlg();
			// Only an object whose runtime class is exactly DriverCheckQuery is handled;
			// subclasses, other values and null are ignored.
			if (param != null && param.getClass() == DriverCheckQuery.class) {
				DriverCheckQuery q = (DriverCheckQuery) param;
				// A non-empty error message wins over the success flag, and a success without a
				// result also ends in the toast.
				if (q.errorMessage != null && q.errorMessage.length() > 0)
					YxdAlertDialog.MsgBox(activity, activity.getTitleText(),
							q.errorMessage);
				else if (q.isSuccess() && q.result != null) {
					// Carries the driver id, the plate number and eleven fields of q.result as
					// extras under the keys below.
					Intent intent = new Intent(activity,
							ui_Check_JSZ_Result_Info.class);
					intent.putExtra("id", q.driverId);
					intent.putExtra("chepai", q.plateNumber);
					intent.putExtra("cdate", q.result.checkDate);
					intent.putExtra("dano", q.result.fileNo);
					intent.putExtra("diqu", q.result.region);
					intent.putExtra("fzjg", q.result.issuingOffice);
					intent.putExtra("icon", q.result.icon);
					intent.putExtra("idate", q.result.issueDate);
					intent.putExtra("idcard", q.result.idCard);
					intent.putExtra("name", q.result.name);
					intent.putExtra("state", q.result.state);
					intent.putExtra("yxq", q.result.validUntil);
					intent.putExtra("zjcx", q.result.carType);
					activity.startActivity(intent);
				} else
					CommonUtils.showToast(q.context, "获取数据失败");
			}
		}
	}
}
