/*
 * Sends the picked vehicle action to the panel by menu index: 0 locate, 1 GPS map, 2 track
 * history, 3 station locate, 4 confirm delete. Indices outside 0 to 4 are ignored.
 */
package nortador.lbmp;

import android.content.DialogInterface;

final class VehicleMenuListener implements DialogInterface.OnClickListener {
	final LbmpListAdapter adapter;
	private final Car vehicle;

	VehicleMenuListener(LbmpListAdapter adapter, Car vehicle) {
		this.adapter = adapter;
		this.vehicle = vehicle;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			adapter.owner.locateDevice((TrackPoint) vehicle);
			break;
		case 1:
			adapter.owner.openGpsMap(vehicle);
			break;
		case 2:
			adapter.owner.openTrackHistory(vehicle);
			break;
		case 3:
			adapter.owner.stationLocate((Trackable) vehicle);
			break;
		case 4:
			adapter.owner.confirmDeleteCar(vehicle);
			break;
		default:
			break;
		}
	}
}
