// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.location;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A fix made from the device's android.location.Location. When an address is asked for, it is the
 * nearest city of the stand-ins' place table (PlaceTable rows with the keyword 城市) within 100 km,
 * its address split into province and city ("广东省广州市"; a city without a province, such as
 * "北京市", is both); otherwise the address fields stay null.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float radius;
    private final float speed;
    private final String time;
    private String addrStr;
    private String province;
    private String city;
    /**
     * district and street are never set in this stub, so getDistrict and getStreet always give
     * null, whereas the real SDK fills them when an address is asked for.
     */
    private String district;
    private String street;

    BDLocation(Location l, boolean needAddress) {
        latitude = l.getLatitude();
        longitude = l.getLongitude();
        altitude = l.getAltitude();
        radius = l.getAccuracy();
        speed = l.getSpeed();
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(l.getTime()));
        if (needAddress) {
            LatLng here = new LatLng(latitude, longitude);
            double best = 100000;
            for (PlaceTable.Place p : PlaceTable.all()) {
                double d = DistanceUtil.getDistance(here, p.location);
                if (d <= best && java.util.Arrays.asList(p.keywords).contains("城市")) {
                    best = d;
                    addrStr = p.address;
                }
            }
            if (addrStr != null) {
                int end = addrStr.indexOf('省') + 1;
                province = addrStr.substring(0, end > 0 ? end : addrStr.length());
                city = end > 0 ? addrStr.substring(end) : addrStr;
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** As the device reports it (m/s). */
    public float getSpeed() {
        return speed;
    }

    /** Fix time, "yyyy-MM-dd HH:mm:ss" in the default time zone. */
    public String getTime() {
        return time;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
