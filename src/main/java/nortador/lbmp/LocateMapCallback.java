/*
 * Handles a map-location reply: on success it reloads the owner, calls FleetHelper.onSetup, stores
 * the reply's mode in refreshCounter and opens the map for the device.
 */
package nortador.lbmp;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.ui.YxdAlertDialog;

/**
 * 查看在地图上的位置回调.
 * 
 */
final class LocateMapCallback implements Callback
{
	final FleetHelper owner;

	LocateMapCallback(FleetHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object message)
	{
		AppUtils.dismissProgress();
		Class<?> messageClass = message == null ? null : message.getClass();
		if (messageClass == CarMapLocRequest.class)
		{
			CarMapLocRequest request = (CarMapLocRequest) message;
			if (request.success)
			{
				owner.reload();
				FleetHelper.onSetup();
				owner.refreshCounter = request.mode;
				owner.openLocationMap(request.device);
				return;
			}
			// Only non-empty error text gets its own dialog; each branch returns so one dialog
			// shows.
			if (request.errorMessage != null && request.errorMessage.length() > 0)
			{
				YxdAlertDialog.MsgBox(owner.context, "地图定位", request.errorMessage);
				return;
			}
		}
		// Reached by null, other message types, or a failure without error text.
		YxdAlertDialog.MsgBox(owner.context, "地图定位", "地图定位失败了.");
	}
}
