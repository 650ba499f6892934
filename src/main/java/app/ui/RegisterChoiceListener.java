/*
 * Stores the chosen user type index and shows its label from USER_TYPES; the index must lie within
 * that array.
 */
package app.ui;

import android.content.DialogInterface;

final class RegisterChoiceListener implements DialogInterface.OnClickListener {
	final ui_Register host;

	RegisterChoiceListener(ui_Register uir){
		host= uir;
    }

	public final void onClick(DialogInterface dialog, int which) {
		host.userType= which;
		host.userTypeView.setText(host.USER_TYPES[which]);
    }
}
