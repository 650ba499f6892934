/*
 * Handles the result of refreshing the goods list for a FleetHelper: it stamps lastGoodsRefresh,
 * hides progress, then shows the server error, or reloads the owner with a success toast, or
 * toasts a failure.
 */
package nortador.lbmp;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

/**
 * 更新货物列表回调处理.
 * 
 */
final class UpdateGoodsListCallback implements Callback
{
	final FleetHelper owner;

	UpdateGoodsListCallback(FleetHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object message)
	{
		// Set before the type check, so null or unexpected replies also update the refresh time.
		owner.lastGoodsRefresh = System.currentTimeMillis();
		AppUtils.dismissProgress();
		Class<?> messageClass = message == null ? null : message.getClass();
		if (messageClass == GoodsListRequest.class)
		{
			GoodsListRequest request = (GoodsListRequest) message;
			// Error text takes precedence over success.
			if (request.errorMessage != null
					&& request.errorMessage.length() > 0)
			{
				YxdAlertDialog.MsgBox(owner.context, "更新货物列表",
						request.errorMessage);
			}
			else if (request.success)
			{
				owner.reload();
				CommonUtils.showToast(owner.context, "更新货物列表成功");
			}
			else
			{
				CommonUtils.showToast(owner.context, "更新货物列表失败");
			}
		}

	}
}
