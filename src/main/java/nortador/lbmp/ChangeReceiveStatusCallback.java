/*
 * Reports the result of a goods receive-status update: on success the listener's owner FleetHelper
 * is reloaded and a success toast is shown, otherwise a failure toast.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

/**
 * 收货状态更改回调处理.
 * 
 */
final class ChangeReceiveStatusCallback implements Callback
{
	final ChangeReceiveStatusListener listener;

	ChangeReceiveStatusCallback(ChangeReceiveStatusListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void exec(Object message)
	{
		// Null or other message types are ignored, with no toast at all.
		if (message != null
				&& message.getClass() == GoodsUpdateRequest.class)
		{
			if (((GoodsUpdateRequest) message).success)
			{
				listener.owner.reload();
				CommonUtils.showToast(listener.owner.context, "更改收货状态成功");
			}
			else
			{
				CommonUtils.showToast(listener.owner.context, "更改收货状态失败");
			}
		}
	}
}
