/*
 * Negative-button handler of the add-car success dialog. It reaches ui_CarInfo through
 * AddCarCallback.owner and calls onBackPressed.
 */
package nortador.lbmp;

import android.content.DialogInterface;

final class BackClickListener implements DialogInterface.OnClickListener {
	final AddCarCallback owner;
	
	BackClickListener(final AddCarCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.onBackPressed();
	}
}
