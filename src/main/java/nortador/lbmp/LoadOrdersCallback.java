/*
 * Finishes OrderList.loadOrders: on success the old list is emptied and replaced by the request's
 * goods list; a failed or foreign sender keeps the current orders.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class LoadOrdersCallback implements
		Callback 
{
	final OrderList owner;

	LoadOrdersCallback(OrderList owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender) 
	{
		if (sender != null && sender.getClass() == GoodsListRequest.class)
		{
			GoodsListRequest req = (GoodsListRequest)sender;
			
			if (req.resultOk)
			{
				this.owner.orders.clear();
				this.owner.orders = req.goods;
			}
		}
	}
}
