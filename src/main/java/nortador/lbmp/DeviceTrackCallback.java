/*
 * Callback given to loadContact for device menu item 1. It hands the CarDetail it receives to the
 * panel's stationLocate as a Trackable.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class DeviceTrackCallback implements Callback {
	final DeviceMenuListener parent;

	DeviceTrackCallback(DeviceMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public void exec(Object task) {
		parent.adapter.owner.stationLocate((Trackable) (CarDetail) task);
	}
}
