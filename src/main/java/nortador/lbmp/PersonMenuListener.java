/*
 * Runs the chosen FreightBill action by menu index: locate, station locate, confirm delete, or
 * dial a number through CommonUtils.dialPhone.
 */
package nortador.lbmp;

import android.content.DialogInterface;
import android.text.TextUtils;

import nortador.frame.util.CommonUtils;

final class PersonMenuListener implements DialogInterface.OnClickListener {
	final LbmpListAdapter adapter;
	private final FreightBill person;

	PersonMenuListener(LbmpListAdapter adapter, FreightBill person) {
		this.adapter = adapter;
		this.person = person;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			adapter.owner.locateDevice((TrackPoint) person);
			break;
		case 1:
			adapter.owner.stationLocate((Trackable) person);
			break;
		case 2:// 删除
			adapter.owner.confirmDeletePerson(person);
			break;
		case 3:
			// Index 3 dials the person's own phone when that item was listed. Otherwise the switch
			// falls through to dial linkPhone, matching the shifted menu. Index 4 exists only when
			// both numbers were listed.
			if (!TextUtils.isEmpty(person.phone)) {
				CommonUtils.dialPhone(adapter.context, person.phone);
				break;
			}
			// without a phone number, item 3 is the emergency contact
		case 4:
			CommonUtils.dialPhone(adapter.context, person.linkPhone);
			break;
		default:
			break;
		}
	}
}
