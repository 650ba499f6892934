/*
 * After a successful update, copies the returned FreightBill into the matching entry of
 * CarInfoList.carList in place, so existing references to that entry see the new values. Ids not
 * in the list are ignored.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class CarUpdateCallback implements Callback {
	final CarInfoList list;

	CarUpdateCallback(CarInfoList list) {
		this.list = list;
	}

	@Override
	public final void exec(Object obj) {
		if ((obj != null) && (obj.getClass() == PeopleUpdateRequest.class)) {
			PeopleUpdateRequest req = (PeopleUpdateRequest) obj;
			if ((req.success) && (req.people != null) && (req.people.id >= 0)) {
				int i = list.indexOfCar(req.people.id);
				if (i >= 0)
					((FreightBill) this.list.carList.get(i)).copyFrom(req.people);
			}
		}
	}
}
