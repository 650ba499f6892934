/*
 * Handles the result of loading the nationwide fleet list for a FleetHelper: it stamps
 * lastTeamRefresh, hides progress, then shows the server error, reloads the owner, or toasts a
 * failure.
 */
package nortador.lbmp;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

/**
 * 加载全国车队回调处理.
 * 
 *
 */
final class LoadFleetCallback implements Callback
{
	final FleetHelper owner;

	LoadFleetCallback(FleetHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object message)
	{
		// The timestamp is set before the type check, so it updates even for null or unexpected
		// replies.
		owner.lastTeamRefresh = System.currentTimeMillis();
		AppUtils.dismissProgress();
		Class<?> messageClass = message == null ? null : message.getClass();
		if (messageClass == AllCarListRequest.class)
		{
			AllCarListRequest request = (AllCarListRequest) message;
			// Error text takes precedence over success.
			if (request.errorMessage != null && request.errorMessage.length() > 0)
			{
				YxdAlertDialog.MsgBox(owner.context, "加载全国车队", request.errorMessage);
			}
			else if (request.success)
			{
				owner.reload();
			}
			else
			{
				CommonUtils.showToast(owner.context, "加载全国车队数据失败");
			}
		}

	}
}
