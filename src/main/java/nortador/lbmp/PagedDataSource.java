/*
 * Keeps the nationwide fleet list as an ItemList sized to the server's total and filled page by
 * page. loadPage sends an AllCarListRequest for the window chosen by loadPageAround and counts
 * pending requests in pageLimit; onListLoaded decrements that count, fits the list to the reported
 * total and copies the cars in at their offset.
 */
package nortador.lbmp;

import android.content.Context;

import nortador.frame.base.Callback;
import nortador.frame.base.ItemList;
import nortador.vehicle.GeoPosition;

/**
 * 全国车队的分页数据源.
 * 
 */
public final class PagedDataSource extends AbstractPagedList
{
	/**
	 * Indexed by absolute row across all pages.
	 */
	public ItemList pages = new ItemList();

	public PagedDataSource(Context context)
	{
		super(context);
	}

	/**
	 * 处理全国车队列表的加载结果, 将返回的数据填入对应位置.
	 */
	static void onListLoaded(PagedDataSource source, Object message)
	{
		if (message != null && message.getClass() == AllCarListRequest.class)
		{
			AllCarListRequest request = (AllCarListRequest) message;
			source.pageLimit--;
			// A zero total is applied only for a reply at offset 0, so a later page reporting zero
			// leaves the list alone.
			if (request.success && (request.sortOrder <= 0 || request.total != 0))
			{
				// A list at least total long is trimmed from the end, e.g. size 50 with total 40
				// drops rows 49 to 40; a shorter one is replaced by a new ItemList(total).
				if (source.pages != null && source.pages.size() >= request.total)
				{
					if (source.pages != null && source.pages.size() > request.total)
					{
						for (int index = source.pages.size() - 1; index >= request.total; index--)
						{
							source.pages.remove(index);
						}
					}
				}
				else
				{
					if (source.pages != null) source.pages.clear();
					source.pages = null;
					source.pages = new ItemList(request.total);
				}
				if (request.cars.size() > 0)
				{
					int position = request.sortOrder;
					int index = 0;
					// Cars land from sortOrder on, e.g. sortOrder 20 with 20 cars fills rows 20 to
					// 39.
					for (; position < request.sortOrder + request.cars.size(); position++)
					{
						source.pages.set(position, (CarDetail) request.cars.get(index));
						index++;
					}
				}
			}
		}
	}

	@Override
	public final Object getItem(int position)
	{
		return this.pages != null && position < this.pages.size() && position >= 0 ? this.pages.get(position): null;
	}

	public final CarDetail get(int position)
	{
		return this.pages != null && position < this.pages.size() && position >= 0 ? (CarDetail) this.pages.get(position) : null;
	}

	@Override
	public final int getItemCount()
	{
		return this.pages == null ? 0 : this.pages.size();
	}

	public final void fetchContact(CarDetail content, Callback finishCallback)
	{
		// Only a positive vehicleId sends a detail request; otherwise finishCallback gets null at
		// once.
		if (content != null && content.vehicleId > 0)
		{
			CarDetailRequest request = new CarDetailRequest();
			request.finishCallback = finishCallback;
			request.car = content;
			request.flags = 1;
			this.dispatch(request, true);
		}
		else if (finishCallback != null)
		{
			finishCallback.exec(null);
		}
	}

	public final void loadPage(int position, GeoPosition curLoc, boolean reload, Callback finishCallback)
	{
		if (this.getItemCount() > 0)
		{
			// With rows present, a request is sent only if loadPageAround returns true and none is
			// pending; otherwise the callback gets null.
			if (!this.loadPageAround(position) || this.pageLimit != 0)
			{
				if (finishCallback != null)
				{
					finishCallback.exec(null);
				}

				return;
			}
		}
		else
		{
			this.pageStart = 0;
			this.pageCount = 20;
		}

		++this.pageLimit;

		AllCarListRequest allCarListRequest = new AllCarListRequest();
		allCarListRequest.readCacheFirst = reload;
		allCarListRequest.sortOrder = this.pageStart;
		allCarListRequest.category = this.pageCount;
		allCarListRequest.filter = curLoc;
		// Only the first 20-row page is cached on success.
		if (allCarListRequest.sortOrder == 0 && allCarListRequest.category == 20)
		{
			allCarListRequest.cacheOnSuccess = true;
		}
		else
		{
			allCarListRequest.cacheOnSuccess = false;
		}
		allCarListRequest.finishCallback = finishCallback;
		allCarListRequest.callback = new ReloadCallback(this);
		this.dispatch(allCarListRequest, true);
	}
}
