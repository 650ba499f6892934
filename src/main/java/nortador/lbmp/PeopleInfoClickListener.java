/*
 * Dialog button handler that, whatever button was pressed, calls ui_PeopleInfo.resetToAdd with the
 * screen held by the owning AddPeopleCallback.
 */
package nortador.lbmp;

import android.content.DialogInterface;

final class PeopleInfoClickListener implements
		DialogInterface.OnClickListener {
	final AddPeopleCallback	owner;

	PeopleInfoClickListener(AddPeopleCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ui_PeopleInfo.resetToAdd(owner.owner);
	}
}
