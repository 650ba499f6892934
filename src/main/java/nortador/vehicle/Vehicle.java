/*
 * Holds a tracked vehicle's latest state and derives display values from it: status label and
 * colour, fuel, speed, heading text and note. Most results combine state with lastPoint, the
 * newest track sample, and heading labels come from VehicleDictionary.directions. getStatusText
 * and getStatusColor switch on state, so state must be non-null before either is called.
 */
package nortador.vehicle;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.Date;

public final class Vehicle implements Cloneable {

	public int vehicleId;

	public String plate;

	public VehicleState state;

	public Date updateTime;

	public String address;

	public VehiclePoint lastPoint;

	public double fuelVolume;

	public String note;

	public String driver;

	public String phone;
	
	public int speedLimit;

	/**
	 * Without a sample or a flags object, the empty-load suffix is simply left off.
	 */
	private boolean isEmptyLoad() {
		return lastPoint != null && lastPoint.flags != null
				&& lastPoint.flags.isEmptyTruck();
	}

	public final String getStatusText() {
		String text = "未知";
		switch (this.state) {
		case cs_Offline:
			text = "离线";
			break;
		case cs_BSOnline:
			text = "基站在线";
			break;
		case cs_Stop:
			text = isEmptyLoad() ? "静止 (空车)" : "静止";
			break;
		case cs_Normal:
			text = isEmptyLoad() ? "行驶 (空车)" : "行驶";
			break;
		case cs_OverSpeed:
			text = isEmptyLoad() ? "超速 (空车)" : "超速";
			break;
		case cs_SvrTimeout:
			text = "服务过期";
			break;
		}

		return text;
	}

	public final boolean isTimedOut(long timeout) {
		// timeout is an absolute epoch-millisecond cutoff, not a duration.
		return this.state == VehicleState.cs_SvrTimeout
				|| (this.updateTime != null && updateTime.getTime() < timeout);
	}

	public final String getFuelInfo() {
		if (this.lastPoint != null) {
			// Litres derive from the sample's percentage, e.g. volume 400 at 60% gives "油量:240.0升
			// (60%)"; a non-positive percentage yields an empty string, and with no volume only
			// the percentage text is shown.
			if (this.fuelVolume > 0.0) {
				if (this.lastPoint.fuel > 0) {
					return "油量:"
							+ String.valueOf(this.fuelVolume
									* this.lastPoint.fuel / 100.0) + "升" + " ("
							+ (int) this.lastPoint.fuel + "%)";
				}
			} else {
				return lastPoint.getFuelText();
			}
		}

		return "";
	}

	public final int getStatusColor() {
		int color;

		switch (this.state) {
		case cs_BSOnline:
			color = Color.DKGRAY;
			break;
		case cs_Stop:
			color = Color.BLACK;
			break;
		case cs_Normal:
			color = Color.argb(0xff, 0x00, 0x80, 0x00);
			break;
		case cs_OverSpeed:
			color = Color.RED;
			break;
		case cs_SvrTimeout:
			color = Color.LTGRAY;
			break;
		default:
			color = Color.GRAY;
			break;
		}

		return color;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public final double getSpeed() {
		return (this.state == VehicleState.cs_Normal
				|| this.state == VehicleState.cs_OverSpeed) ? (this.lastPoint != null ? lastPoint.speed
				: 0.0)
				: 0.0;
	}

	public final String getDirectionText() {
		if (this.lastPoint != null) {

			// Heading i maps to directions[i] over starts[i]..ends[i]; overlapping ranges are
			// tried in order, so 45 first fits index 3 (30–60).
			int[] starts = new int[] { 5, 10, 10, 30, 60, 85, 80, 100, 120,
					150, 175, 170, 190, 210, 240, 265, 260, 280, 300, 330 };
			int[] ends = new int[] { 355, 350, 30, 60, 80, 95, 100, 120, 150,
					170, 185, 190, 210, 240, 260, 275, 280, 300, 330, 350 };

			for (int i = 0; i < starts.length; i++) {
				// Indexes 0 and 1 wrap across north: 352 misses index 0 (355/5) but hits index 1
				// (350/10). Together the ranges cover every value, so "未知" comes only from a
				// missing sample.
				if (i <= 1) {
					if (ends[i] <= this.lastPoint.direction
							|| this.lastPoint.direction <= starts[i])
						return VehicleDictionary.directions[i];
				} else if (starts[i] <= this.lastPoint.direction
						&& this.lastPoint.direction <= ends[i])
					return VehicleDictionary.directions[i];
			}

		}

		return "未知";
	}
	
	public final String getNoteOrDefault()
	{
		return TextUtils.isEmpty(this.note) ? "<未填写>" : this.note;
	}
}
