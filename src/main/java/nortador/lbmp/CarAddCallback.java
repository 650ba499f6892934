/*
 * Adds the new car to CarInfoList.carList after an add request completes, but only when the
 * request succeeded and still carries its FreightBill.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class CarAddCallback implements Callback {
	final CarInfoList list;

	CarAddCallback(CarInfoList list) {
		this.list = list;
	}

	@Override
	public final void exec(Object obj) {
		if ((obj != null) && (obj.getClass() == PeopleAddRequest.class)) {
			PeopleAddRequest req = (PeopleAddRequest) obj;
			if ((req.success) && (req.people != null))
				list.carList.add(req.people);
		}
	}
}
