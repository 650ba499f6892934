// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** One place of the places table (stubs/servers/places.csv). */
public class PoiInfo {
    public String name;
    public String city;
    public String address;
    public String phoneNum;
    public LatLng location;
}
