/*
 * Handles the reply to a goods-tracking delete by reloading the owner of the DeleteGoodsListener
 * on success.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class DeleteGoodsCallback implements Callback
{
	final DeleteGoodsListener listener;

	DeleteGoodsCallback(DeleteGoodsListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void exec(Object message)
	{
		// Null, a different message type or success false all end in the same failure toast.
		if (message != null
				&& message.getClass() == GoodsDeleteRequest.class
				&& ((GoodsDeleteRequest) message).success)
		{
			listener.owner.reload();
		}
		else
		{
			CommonUtils.showToast(listener.owner.context, "删除货物追踪失败.");
		}
	}
}
