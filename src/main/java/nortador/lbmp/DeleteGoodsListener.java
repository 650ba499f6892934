package nortador.lbmp;

import android.content.DialogInterface;

import nortador.frame.util.CommonUtils;

/**
 * 删除货物追踪的确认按钮处理.
 * 
 */
final class DeleteGoodsListener implements DialogInterface.OnClickListener
{
	private final Order goods;
	final FleetHelper owner;

	DeleteGoodsListener(FleetHelper owner, Order goods)
	{
		this.owner = owner;
		this.goods = goods;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		CommonUtils.showToast(owner.context, "正在删除“" + this.goods.billNum
				+ "”");
		// The order id goes to deleteOrderById; DeleteGoodsCallback reloads the owner on success and
		// shows a toast otherwise.
		owner.goodsService.deleteOrderById(this.goods.id,
				new DeleteGoodsCallback(this));
	}
}
