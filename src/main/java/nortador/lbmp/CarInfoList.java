/*
 * Keeps the local list of FreightBill cars and sends add, delete, list and update requests through
 * the inherited dispatch. Each request carries two callbacks: a Car callback that updates carList
 * on success, and the caller's finishCallback. When the input is invalid, no request is sent and
 * the caller's callback gets null instead.
 */
package nortador.lbmp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nortador.frame.base.Callback;
import nortador.vehicle.VehicleDictionary;

public final class CarInfoList extends VehicleDictionary {
	public CarInfoList(Context context) {
		super(context);
	}

	public List carList = new ArrayList();

	public final void addCar(FreightBill car, Callback exec) {
		if (car == null) {
			if (exec != null)
				exec.exec(null);
			return;
		}

		PeopleAddRequest req = new PeopleAddRequest();
		req.finishCallback = exec;
		req.callback = new CarAddCallback(this);
		req.people = car;
		req.useCompression = true;
		dispatch(req, true);
	}

	public final void deleteCar(int id, Callback exec) {
		// A delete is sent only when LbmpManager reports enabled and the id is positive; otherwise
		// the caller gets null right away.
		if (LbmpManager.isEnabled() && (id > 0)) {
			PeopleDeleteRequest req = new PeopleDeleteRequest();
			req.peopleId = id;
			req.finishCallback = exec;
			req.callback = new CarRemoveCallback(this);
			dispatch(req, true);
			return;
		}

		if (exec != null)
			exec.exec(null);
	}

	public final int getCount() {
		return carList == null ? 0 : carList.size();
	}

	public final FreightBill getCar(int index) {
		return carList == null ? null : (FreightBill) carList.get(index);
	}

	/**
	 * Linear scan by FreightBill.id that skips null entries and returns the first match, or -1 if
	 * none matches.
	 */
	public final int indexOfCar(long id) {
		if ((carList != null) && (carList.size() != 0)) {
			for (int i = 0; i < carList.size(); i++) {
				FreightBill car = (FreightBill) carList.get(i);
				if ((car != null) && (car.id == id))
					return i;
			}
		}
		return -1;
	}

	public final void loadCars(boolean refresh, Callback exec) {
		PeopleListRequest req = new PeopleListRequest();
		// refresh maps to readCacheFirst, and a successful response is cached for later reads.
		req.readCacheFirst = refresh;
		req.cacheOnSuccess = true;
		req.finishCallback = exec;
		req.callback = new CarListLoadCallback(this);
		dispatch(req, true);
	}

	public final void updateCar(FreightBill car, Callback exec) {
		if ((car == null) || (car.id <= 0)) {
			if (exec != null)
				exec.exec(null);
			return;
		}

		PeopleUpdateRequest req = new PeopleUpdateRequest();
		req.finishCallback = exec;
		req.callback = new CarUpdateCallback(this);
		req.people = car;
		req.useCompression = true;
		dispatch(req, true);
	}

}
