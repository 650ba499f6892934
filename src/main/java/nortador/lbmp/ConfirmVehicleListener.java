package nortador.lbmp;

import android.content.DialogInterface;

/**
 * 车辆操作的确认按钮处理.
 * 
 */
final class ConfirmVehicleListener implements DialogInterface.OnClickListener
{
	private final Trackable item;
	private final boolean instantQuery;
	final FleetHelper owner;

	ConfirmVehicleListener(FleetHelper owner, boolean instantQuery, Trackable item)
	{
		this.owner = owner;
		this.instantQuery = instantQuery;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface announce, int which)
	{
		// instantQuery true locates the item on the map (地图定位); false hands item to processTask
		// (开通定位), so it must then be a Car.
		if (instantQuery)
		{
			FleetHelper.locateTrackable(owner, item);
		}
		else
		{
			owner.processTask((Car) item);
		}
	}
}
