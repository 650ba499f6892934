/*
 * Handles the reply to opening location service for a car: on success it reloads the owner and
 * shows a dialog titled with the car number and the driver phone; otherwise it shows the server
 * error or a default failure dialog.
 */
package nortador.lbmp;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.ui.YxdAlertDialog;

/**
 * 开通车辆定位回调处理.
 * 
 */
final class OpenLocateCallback implements Callback
{
	final FleetHelper owner;

	OpenLocateCallback(FleetHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object message)
	{
		AppUtils.dismissProgress();
		if (message != null && message.getClass() == CarSvrRegRequest.class)
		{
			CarSvrRegRequest request = (CarSvrRegRequest) message;
			if (request.success)
			{
				owner.reload();
				// A state of 3 picks the already-opened message; any other value picks the one
				// saying the activation SMS was sent.
				if (request.device.getState() == 3)
				{
					YxdAlertDialog.MsgBox(owner.context, ((Car) request.device).carNo,
							String.format("手机号码：%s\n已开通定位，您现在可以对该车辆进行定位了。", request.device.getDriverPhone()));
				}
				else
				{
					YxdAlertDialog.MsgBox(owner.context, ((Car) request.device).carNo,
							String.format("手机号码：%s\n定位开通短信已发送。", request.device.getDriverPhone()));
				}
				return;
			}
			// Each branch returns, so the default dialog only covers null, other types, or failure
			// without error text.
			if (request.errorMessage != null && request.errorMessage.length() > 0)
			{
				YxdAlertDialog.MsgBox(owner.context, "开通定位", request.errorMessage);
				return;
			}
		}
		YxdAlertDialog.MsgBox(owner.context, "开通定位", "开通定位失败了.");
	}
}
