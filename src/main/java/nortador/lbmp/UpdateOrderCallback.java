/*
 * Finishes OrderList.updateOrder: after a successful GoodsUpdateRequest it finds the order by id.
 * It then either removes the order or copies the new values into the existing object, so holders
 * of that object see the change; orders not in the list are ignored.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class UpdateOrderCallback implements
		Callback {
		
	final OrderList	owner;

	UpdateOrderCallback(OrderList owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender) 
	{
		if (sender != null
				&& sender.getClass() == GoodsUpdateRequest.class) {
			GoodsUpdateRequest req = (GoodsUpdateRequest) sender;

			if (req.resultOk
					&& req.goods != null
					&& req.goods.id >= 0) {
				int idx = owner.indexOfId(
						req.goods.id);

				if (idx >= 0) {
					if(req.goods.orderState==2){//状态为2时从运单列表中删除
						owner.orders.remove(idx);
					}else{
						((Order) owner.orders.get(idx))
							.copyFrom(req.goods);
					}
				}
			}
		}
	}
}
