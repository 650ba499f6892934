/*
 * Maps the device menu index to a contact load on the panel. Both items call loadContact first and
 * differ only in the callback: DeviceLocateCallback for 0 and DeviceTrackCallback for 1.
 */
package nortador.lbmp;

import android.content.DialogInterface;

final class DeviceMenuListener implements DialogInterface.OnClickListener {
	final LbmpListAdapter adapter;
	private final CarDetail device;

	DeviceMenuListener(LbmpListAdapter adapter, CarDetail device) {
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			adapter.owner.loadContact(device, new DeviceLocateCallback(this));
			break;
		case 1:
			adapter.owner.loadContact(device, new DeviceTrackCallback(this));
			break;
		default:
			break;
		}
	}

}
