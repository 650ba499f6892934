/*
 * One timestamped track sample: position as a Baidu LatLng, heading, speed, fuel percentage and
 * status flags.
 */
package nortador.vehicle;

import com.baidu.mapapi.model.LatLng;

public final class VehiclePoint implements Cloneable {

	public long time;
	public LatLng location;
	public short direction;
	public double speed;
	public byte fuel;
	public StatusFlags flags;
	
	protected String label;

	public VehiclePoint() {
	}

	/**
	 * Latitude comes before longitude; flags is not set here and stays null until assigned.
	 */
	public VehiclePoint(long time, double latitude, double longitude,
			short direction, double speed, byte fuel) {
		this.time = time;
		this.location = new LatLng(latitude, longitude);
		this.direction = direction;
		this.speed = speed;
		this.fuel = fuel;
		this.label = null;
	}

	public final String getFuelText() {
		// fuel is a signed byte, so only 1–127 yields text.
		return fuel > 0 ? ("油量:" + (int)fuel + "%") : "";
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
