// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

/** An offline map package: cityType 1 is a province (its cities in childCities), 2 a city. */
public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int cityType;
    /** Package size in bytes. */
    public int size;
    public ArrayList<MKOLSearchRecord> childCities;
}
