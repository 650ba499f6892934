/*
 * Keeps the client's copy of orders and changes it through server requests. Each action checks its
 * input and answers the caller at once with finishCallback.exec(null) when the input is unusable.
 * Otherwise it builds a request carrying a private callback that edits orders on success, plus the
 * caller's finishCallback, and passes it to the inherited dispatch. The callbacks use indexOfId to
 * find an order by id.
 */
package nortador.lbmp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nortador.frame.base.Callback;
import nortador.vehicle.VehicleDictionary;

public final class OrderList extends VehicleDictionary
{
	/**
	 * Holds Order objects; LoadOrdersCallback swaps in a whole new list, while the other callbacks
	 * add, remove or update entries in place.
	 */
	public	List	orders;
	
	public OrderList(Context owner)
	{
		super(owner);
			
		orders = new ArrayList();
	}
	
	/**
	 * Returns the first position whose order id equals id, or -1 for a null, empty or non-matching
	 * list; null entries are skipped.
	 */
	public final int indexOfId(long id)
	{
		if (orders == null || orders.size() == 0)
		{
			return -1;
		}
		
		for (int i = 0; i < orders.size(); i++)
		{
			Order obj = (Order)orders.get(i);
			
			if (obj != null && obj.id == id)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * An index outside 0..getCount()-1 throws from List.get.
	 */
	public final Order getOrder(int index)
	{
		return orders == null ? null : (Order)orders.get(index);
	}
	
	public final void deleteOrderById(long id, Callback finishCallback)
	{
		// Of the order actions, only deletion also requires LbmpManager.isEnabled; ids below 1 are
		// rejected without a request.
		if (!LbmpManager.isEnabled() || id < 1)
		{
			if (finishCallback != null)
			{
				finishCallback.exec(null);
			}
			
			return;
		}
		
		GoodsDeleteRequest req = new GoodsDeleteRequest();
		
		req.goodsId = id;
		req.callback = new DeleteOrderCallback(this);
		req.finishCallback = finishCallback;
		
		dispatch(req, true);
	}

	public final void addOrder(Order order, Callback finishCallback)
	{
		if (order == null)
		{
			if (finishCallback != null)
			{
				finishCallback.exec(null);
			}
			
			return;
		}
		
		GoodsRequest req = new GoodsRequest();
		
		req.finishCallback = finishCallback;
		req.callback = new AddOrderCallback(this);
		req.goods = order;
		req.useCompression = true;
		
		dispatch(req, true);
	}
	
	public final void loadOrders(boolean cacheFirst, Callback finishCallback)
	{
		GoodsListRequest req = new GoodsListRequest();
		
		req.readCacheFirst = cacheFirst;
		// cacheFirst chooses whether the cache is read first; cacheOnSuccess is set on every load.
		req.cacheOnSuccess = true;
		req.finishCallback = finishCallback;
		req.callback = new LoadOrdersCallback(this);
		
		dispatch(req, true);
	}
	
	public final void updateOrder(Order order, Callback finishCallback)
	{
		// Only an order with a positive id is sent, because UpdateOrderCallback later finds the
		// list entry by that id.
		if (order == null || order.id <= 0)
		{
			if (finishCallback != null)
			{
				finishCallback.exec(null);
			}
			
			return;
		}
		
		GoodsUpdateRequest req = new GoodsUpdateRequest();
		
		req.finishCallback = finishCallback;
		req.callback = new UpdateOrderCallback(this);
		req.goods = order;
		req.useCompression = true;
		
		dispatch(req, true);
	}
	
	public final int getCount()
	{
		return orders == null ? 0 : orders.size(); 
	}
}
