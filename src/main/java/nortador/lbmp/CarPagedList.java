/*
 * Holds shared-car results in an ItemList indexed by position and loads them page by page through
 * ShareCarListRequest. PageLoadCallback writes each page into the slots.
 */
package nortador.lbmp;

import android.content.Context;

import nortador.frame.base.Callback;
import nortador.vehicle.GeoPosition;

public final class CarPagedList extends AbstractPagedList {
	public nortador.frame.base.ItemList items = new nortador.frame.base.ItemList();

	public CarPagedList(Context context) {
		super(context);
	}

	public final CarInfo getCarInfo(int index) {
		return (this.items == null) || (index >= this.items.size()) || (index < 0) ? null
				: ((CarInfo) this.items.get(index));
	}

	@Override
	public final int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int index) {
		return (this.items == null) || (index >= this.items.size()) || (index < 0) ? null : this.items
				.get(index);
	}

	/** 加载车辆列表 */
	public final void loadPage(int index, GeoPosition loc, boolean refresh, Callback exec) {
		// When items exist, a request goes out only if loadPageAround accepts the index and
		// pageLimit is 0, meaning no page is pending; otherwise exec gets null.
		if (getItemCount() > 0) {
			if ((!loadPageAround(index)) || (this.pageLimit != 0)) {
				if (exec != null) {
					exec.exec(null);
				}
				return;
			}			
		}else{
			pageStart = 0;
			pageCount = 20;
		}
		
		// pageLimit counts pending requests and PageLoadCallback decrements it. sortOrder carries
		// the start offset and category the page size; only the first page (0, 20) is cached.
		this.pageLimit += 1;		
		ShareCarListRequest req = new ShareCarListRequest();
		req.readCacheFirst = refresh;
		req.sortOrder = this.pageStart;
		req.category = this.pageCount;
		req.filter = loc;
		
		if (pageStart == 0 && pageCount == 20)
			req.cacheOnSuccess = true;
		else
			req.cacheOnSuccess = false;
		
		req.finishCallback = exec;
		req.callback = new PageLoadCallback(this);
		dispatch(req, true);
	}


}
