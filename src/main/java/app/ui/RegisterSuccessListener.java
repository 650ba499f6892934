/*
 * Closes the registration screen when the success message box's button is pressed.
 */
package app.ui;

import android.content.DialogInterface;

final class RegisterSuccessListener implements DialogInterface.OnClickListener {
	final RegisterResultHandler host;

	RegisterSuccessListener(RegisterResultHandler drector){
		host= drector;
    }

	public final void onClick(final DialogInterface dialog, final int which) {
		host.host.finish();
	}
}
