/*
 * Handles the reply to a vehicle delete by reloading the owner of the DeleteVehicleListener on
 * success.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class DeleteVehicleCallback implements Callback
{
	final DeleteVehicleListener listener;

	DeleteVehicleCallback(DeleteVehicleListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void exec(Object message)
	{
		// Null, a different message type or success false all end in the same failure toast.
		if (message != null
				&& message.getClass() == CarDeleteRequest.class
				&& ((CarDeleteRequest) message).success)
		{
			listener.owner.reload();
		}
		else
		{
			CommonUtils.showToast(listener.owner.context, "删除车辆失败.");
		}
	}

}
