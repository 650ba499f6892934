/*
 * Merges one ShareCarListRequest page into CarPagedList.items after the response arrives.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class PageLoadCallback implements Callback {
	final CarPagedList owner;

	PageLoadCallback(CarPagedList list) {
		this.owner = list;
	}

	@Override
	public final void exec(Object obj) {
		if ((obj != null) && (obj.getClass() == ShareCarListRequest.class)) {
			ShareCarListRequest req = (ShareCarListRequest) obj;
			// The pending count is released before the success check, so a failed page still lets
			// the next load through.
			owner.pageLimit -= 1;
			if ((req.success)
					&& ((req.sortOrder <= 0) || (req.total != 0))) {
				// Fits the list to total. For example, 25 items with total 22 drops indices 24, 23
				// and 22, while a shorter or null list is replaced by a new ItemList built from
				// total.
				if (owner.items != null && owner.items.size() >= req.total) {
					if (owner.items != null && owner.items.size() > req.total) {
						for (int i = -1 + owner.items.size(); i >= req.total; i += -1)
							owner.items.remove(i);
					}
				} else
					owner.items = new nortador.frame.base.ItemList(req.total);

				if (req.shareCars.size() > 0) {
					// Results go into slots from sortOrder onward, so sortOrder 20 with 5 cars
					// fills slots 20 through 24.
					int i = req.sortOrder;
					for (int j = 0; i < req.sortOrder + req.shareCars.size(); j++, i++)
						owner.items.set(i, (CarInfo)req.shareCars.get(j));
				}

			}
		}
	}
}
