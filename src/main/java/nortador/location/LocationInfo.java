/*
 * Plain result of a location request, filled by LocationFetcher.
 */
package nortador.location;

//位置信息类
public class LocationInfo{
    public double latitude;
    public double longitude;
    public long time;
    public String address;
    public String district;
    public String city;
}
