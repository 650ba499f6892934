/*
 * Holds one timestamped latitude/longitude fix with a state and a city code. Final Trackable
 * accessors read and write the fields, and subclasses supply only the id.
 */
package nortador.lbmp;

/**
 * cityCode is only carried along by copyFrom; getState returns state.
 */
public abstract class TrackPoint implements Trackable
{
	/**定位时间 */
	public long time;
	/**纬度坐标 */
	public double latitude;
	/**经度坐标 */
	public double longitude;
	public int cityCode;
	/**由 getState 返回的状态 */
	public int state;
	
	@Override
	public abstract int getId();
	@Override
	public final double getLat() { return latitude; }
	@Override
	public final double getLng() { return longitude; }
	@Override
	public final long getLbsTime() { return time; }
	@Override
	public final int getState() { return state; }
	@Override
	public final void setLat(double value) { latitude = value; }
	@Override
	public final void setLng(double value) { longitude = value; }
	@Override
	public final void setLbsTime(long value) { time = value; }
	
	/**
	 * Reads all five fields from dest into this point, so a.copyFrom(b) overwrites a with b's
	 * values.
	 */
	public final void copyFrom(final TrackPoint dest)
	{
		latitude = dest.latitude;
		longitude = dest.longitude;
		time = dest.time;
		state = dest.state;
		cityCode = dest.cityCode;
	}
}
