package nortador.lbmp;

import android.content.DialogInterface;

import nortador.frame.util.CommonUtils;

/**
 * 确认删除车辆的按钮处理.
 * 
 */
final class DeleteVehicleListener implements DialogInterface.OnClickListener
{
	private final Car vehicle;
	final FleetHelper owner;

	DeleteVehicleListener(FleetHelper owner, Car vehicle)
	{
		this.owner = owner;
		this.vehicle = vehicle;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		CommonUtils.showToast(owner.context, "正在删除车辆“" + this.vehicle.carNo + "”");
		// vehicleId goes to deleteVehicleById; DeleteVehicleCallback reloads the owner on success
		// and shows a toast otherwise.
		owner.locationService.deleteVehicleById(this.vehicle.vehicleId, new DeleteVehicleCallback(this));
	}
}
