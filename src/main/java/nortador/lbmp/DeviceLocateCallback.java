/*
 * Callback given to loadContact for device menu item 0. It passes the CarDetail it receives to the
 * panel's locateDevice as a TrackPoint.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class DeviceLocateCallback implements Callback {
	final DeviceMenuListener parent;

	DeviceLocateCallback(DeviceMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public void exec(Object task) {
		parent.adapter.owner.locateDevice((TrackPoint) (CarDetail) task);
	}
}
