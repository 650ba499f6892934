/*
 * Mutable record of a position: coordinates, street, district and city names, and a satellite
 * count; clones shallowly.
 */
package nortador.vehicle;

public final class GeoPosition implements Cloneable {

	public double longitude;
	public double latitude;
	public String street;
	public String district;
	public String city;
	public int satelliteCount;

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
