/*
 * Plain data holder with public fields and no behavior; unset strings stay null and numbers stay
 * zero.
 */
package nortador.friend;

/**
 * 经纬度对应的地址。
 */
public class AddressInfo {
	public String province;
	public String city;
	public String district;
	public String street;
	public String streetNumber;
	public String formattedAddress;
	public int cityCode;
	public double latitude;
	public double longitude;
}
