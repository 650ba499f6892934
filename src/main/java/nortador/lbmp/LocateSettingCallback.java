/*
 * Handles a location-service state query: after hiding progress, a successful reply reloads the
 * owner and opens the location dialog for the returned device.
 */
package nortador.lbmp;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;

/**
 * 车辆定位状态查询回调处理.
 * 
 */
final class LocateSettingCallback implements Callback
{
	final FleetHelper owner;

	LocateSettingCallback(FleetHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object message)
	{
		AppUtils.dismissProgress();
		Class<?> messageClass = message == null ? null : message.getClass();
		if (messageClass == CarSvrStateRequest.class)
		{
			CarSvrStateRequest request = (CarSvrStateRequest) message;
			// Failures and other message types end silently, with no dialog or toast.
			if (request.success)
			{
				owner.reload();
				owner.showLocationDialog(request.device);
			}
		}
	}
}
