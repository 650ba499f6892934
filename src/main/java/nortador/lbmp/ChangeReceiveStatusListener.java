package nortador.lbmp;

import android.content.DialogInterface;

/**
 * 
 * 收货状态更改对话框事件处理.
 *
 */
final class ChangeReceiveStatusListener implements DialogInterface.OnClickListener
{
	private final Order goods;
	final FleetHelper owner;

	ChangeReceiveStatusListener(FleetHelper owner, Order goods)
	{
		this.owner = owner;
		this.goods = goods;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// orderState is written on the Order itself, so updateOrder sends it with the value 2.
		this.goods.orderState = 2;
		owner.goodsService.updateOrder(goods, new ChangeReceiveStatusCallback(this));

	}
}
