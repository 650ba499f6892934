/*
 * Handles a smart-location reply: on success it reloads the owner and opens the map for the
 * returned device; on failure it shows a dialog with the server's message or a default one.
 */
package nortador.lbmp;

import android.text.TextUtils;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.ui.YxdAlertDialog;

/**
 * 处理车辆的智能定位请求的回调.
 * 
 */
final class LocateCallback implements Callback
{
	final FleetHelper owner;

	LocateCallback(FleetHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object message)
	{
		AppUtils.dismissProgress();
		Class<?> messageClass = message == null ? null : message.getClass();
		if (messageClass == CarGpsLocRequest.class)
		{
			CarGpsLocRequest request = (CarGpsLocRequest) message;
			if (request.success)
			{
				owner.reload();
				owner.openLocationMap(request.device);
			}
			else
			{
				String msg = request.errorMessage;
				if (TextUtils.isEmpty(msg))
				{
					msg = "智能定位失败，暂时没有此用户的位置信息.";
				}
				// The hint is appended to both server and default text, listing why locating by
				// terminal number or driver phone can fail.
				msg = msg + "\n\n【提示】\n智能定位优先使用终端号码，未设定终端号码时，自动使用司机随车手机号码定位。定位失败的原因可能是: \n1. 设定了不存在或异常的终端号码。\n2. 随车司机手机号不存在。\n3. 随车司机手机号并不是车e通用户的用户名或联系手机号。";
				YxdAlertDialog.MsgBox(owner.context, "智能定位", msg);
			}
		}
	}
}
