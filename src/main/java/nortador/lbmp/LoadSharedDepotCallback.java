/*
 * Handles the result of loading the shared car depot for a FleetHelper: it stamps
 * lastShareRefresh, hides progress, then shows the server error, reloads the owner, or toasts a
 * failure.
 */
package nortador.lbmp;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

/**
 * 加载共享车库Callback.
 * 
 */
final class LoadSharedDepotCallback implements Callback
{
	final FleetHelper owner;

	LoadSharedDepotCallback(FleetHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object message)
	{
		// Set before the type check, so even a null or unexpected reply counts as a refresh.
		owner.lastShareRefresh = System.currentTimeMillis();
		AppUtils.dismissProgress();
		Class<?> messageClass = message == null ? null : message.getClass();
		if (messageClass == ShareCarListRequest.class)
		{
			ShareCarListRequest request = (ShareCarListRequest) message;
			// A non-empty errorMessage wins over success; null or empty text falls through.
			if (request.errorMessage != null
					&& request.errorMessage.length() > 0)
			{
				YxdAlertDialog.MsgBox(owner.context, "加载共享车库",
						request.errorMessage);
			}
			else if (request.success)
			{
				owner.reload();
			}
			else
			{
				CommonUtils.showToast(owner.context, "加载共享车库数据失败");
			}
		}

	}
}
