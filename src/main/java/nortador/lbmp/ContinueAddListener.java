/*
 * Positive-button handler of the add-car success dialog. It clears the ui_CarInfo form through
 * ui_CarInfo.resetForm so another car can be entered.
 */
package nortador.lbmp;

import android.content.DialogInterface;

final class ContinueAddListener implements DialogInterface.OnClickListener {
	final AddCarCallback owner;
	
	ContinueAddListener(final AddCarCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ui_CarInfo.resetForm(owner.owner);
	}
}
