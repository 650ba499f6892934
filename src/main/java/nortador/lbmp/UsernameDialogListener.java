/*
 * Handles the add-user dialog button. It finds the EditText named edtServer in the dialog's view
 * and asks FleetHelper to send an add-user request with its text.
 */
package nortador.lbmp;

import android.content.DialogInterface;
import android.widget.EditText;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdAlertDialog;

final class UsernameDialogListener implements DialogInterface.OnClickListener {

	UsernameDialogListener(FleetHelper fleetHelper) {
		owner = fleetHelper;
	}

	final FleetHelper owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText usernameEdit = (EditText) ResUtils.findChildViewByName(
				((YxdAlertDialog) dialog).getView(),
				"edtServer");
		// Input shorter than 3 characters, such as "ab", shows a toast and does not call dismiss.
		// Only a valid name sends the request and dismisses the dialog.
		if (usernameEdit.getText().length() < 3) {
			CommonUtils.showToast(owner.context,
					"请输入用户名(不少于3个字符)");
		} else {
			FleetHelper.sendAddUserRequest(owner, usernameEdit.getText().toString());
			dialog.dismiss();
		}
	}

}
