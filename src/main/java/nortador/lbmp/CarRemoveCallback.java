/*
 * After a successful delete, removes the car whose id matches the request's peopleId from
 * CarInfoList.carList. An unknown id leaves the list unchanged.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class CarRemoveCallback implements Callback {
	final CarInfoList list;

	CarRemoveCallback(CarInfoList list) {
		this.list = list;
	}

	@Override
	public final void exec(Object obj) {
		if ((obj != null) && (obj.getClass() == PeopleDeleteRequest.class)) {
			PeopleDeleteRequest req = (PeopleDeleteRequest) obj;
			if (req.success) {
				int i = list.indexOfCar(req.peopleId);
				if (i >= 0)
					list.carList.remove(i);
			}
		}
	}
}
