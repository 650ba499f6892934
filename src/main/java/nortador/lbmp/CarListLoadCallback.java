/*
 * Replaces CarInfoList.carList with the list from a successful list request; a failed request
 * leaves the current list untouched.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class CarListLoadCallback implements Callback {
	final CarInfoList list;

	CarListLoadCallback(CarInfoList list) {
		this.list = list;
	}

	@Override
	public final void exec(Object obj) {
		if ((obj != null) && (obj.getClass() == PeopleListRequest.class)) {
			PeopleListRequest req = (PeopleListRequest) obj;
			if (req.success) {
				list.carList.clear();
				list.carList = req.people;
			}
		}
	}
}
