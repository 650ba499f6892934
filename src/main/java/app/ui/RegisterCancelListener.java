/*
 * Dialog button handler that closes the registration screen.
 */
package app.ui;

import android.content.DialogInterface;

final class RegisterCancelListener implements DialogInterface.OnClickListener {
	final ui_Register host;

	RegisterCancelListener(ui_Register uir){
		host= uir;
    }

	public final void onClick(DialogInterface dialog, int which) {
		host.finish();
    }
}
