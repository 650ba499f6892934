/*
 * Applies an OrderList add: a successful GoodsRequest with non-null goods appends that order to
 * the owner's orders; other senders are ignored.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class AddOrderCallback implements
		Callback {
	final OrderList	owner;

	AddOrderCallback(OrderList owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender) {
		if (sender != null && sender.getClass() == GoodsRequest.class) {
			GoodsRequest req = (GoodsRequest) sender;

			if (req.resultOk && req.goods != null) {
				owner.orders.add(req.goods);
			}
		}
	}
}
