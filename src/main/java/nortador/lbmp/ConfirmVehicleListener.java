package nortador.lbmp;

import android.content.DialogInterface;

/**
 * 车辆操作的确认按钮处理.
 * 
 */
final class ConfirmVehicleListener implements DialogInterface.OnClickListener
{
	private final Trackable item;
	private final boolean reload;
	final FleetHelper owner;

	ConfirmVehicleListener(FleetHelper owner, boolean reload, Trackable item)
	{
		this.owner = owner;
		this.reload = reload;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface announce, int which)
	{
		// reload true asks to confirm deletion; false hands item to processTask, so it must then
		// be a Car.
		if (reload)
		{
			FleetHelper.locateTrackable(owner, item);
		}
		else
		{
			owner.processTask((Car) item);
		}
	}
}
