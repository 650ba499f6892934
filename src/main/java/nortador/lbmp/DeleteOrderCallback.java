/*
 * Finishes OrderList.deleteOrderById: after a successful GoodsDeleteRequest it removes the first
 * order whose id equals goodsId; an id no longer in the list is ignored.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class DeleteOrderCallback implements
		Callback {
	final OrderList	owner;

	DeleteOrderCallback(OrderList owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender) {
		if (sender != null
				&& sender.getClass() == GoodsDeleteRequest.class) {
			GoodsDeleteRequest req = (GoodsDeleteRequest) sender;

			if (req.resultOk) {
				int idx = owner.indexOfId(req.goodsId);

				if (idx >= 0) {
					owner.orders.remove(idx);
				}
			}
		}
	}
}
