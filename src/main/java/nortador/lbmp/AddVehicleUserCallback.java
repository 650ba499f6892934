/*
 * Reacts to the reply of an add-user request for a FleetHelper: it hides the progress indicator,
 * then reports the outcome in a dialog or toast and reloads the owner on success.
 */
package nortador.lbmp;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

/**
 * 添加车e通用户回调处理.
 * 
 */
final class AddVehicleUserCallback implements Callback
{
	final FleetHelper owner;

	AddVehicleUserCallback(FleetHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object message)
	{
		AppUtils.dismissProgress();
		Class<?> messageClass = message == null ? null : message.getClass();
		if (messageClass == CarAddRequest.class)
		{
			CarAddRequest request = (CarAddRequest) message;
			// A non-empty errorMessage is checked first, so it wins over success; null or empty
			// text falls through to the success test.
			if (request.errorMessage != null && request.errorMessage.length() > 0)
			{
				YxdAlertDialog.MsgBox(owner.context, "添加车e通用户", request.errorMessage);
			}
			else if (request.success)
			{
				owner.reload();
				CommonUtils.showToast(owner.context, "已成功向“" + request.user + "”发送添加请求");
			}
			else
			{
				CommonUtils.showToast(owner.context, "发送请求失败");
			}
		}
	}
}
