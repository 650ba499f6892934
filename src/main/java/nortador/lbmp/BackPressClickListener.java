/*
 * Dialog button handler that ignores which button was pressed and calls onBackPressed on the
 * screen held by the owning AddPeopleCallback.
 */
package nortador.lbmp;

import android.content.DialogInterface;

final class BackPressClickListener implements
		DialogInterface.OnClickListener {
	final AddPeopleCallback	owner;
	BackPressClickListener(AddPeopleCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.onBackPressed();
	}
}
