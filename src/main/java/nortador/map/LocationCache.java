/*
 * Keeps the device's latest position and address in shared static fields, seeded once at class
 * load from a JSON file in the cache directory and written back by save. Both update paths, one
 * from raw values and one from a Baidu fix plus a converted point, drop readings older than the
 * stored time or with latitude or longitude below 1. Accepted updates set the app-wide
 * location-ready flag and then run the single listener. All state is static and unsynchronized, so
 * every caller shares one copy.
 */
package nortador.map;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import nortador.frame.base.CacheDir;
import nortador.frame.base.Callback;
import nortador.frame.config.AppState;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateUtils;

public final class LocationCache {

    /**
     * Coordinates stay at 0.0 until a load or update; getLatLng treats anything below 1 as having
     * no position.
     */
    public static double latitude = 0.0;
    public static double longitude = 0.0;
    public static double altitude = 0.0;
    public static long time = 0;
    /**
     * Large starting radius, replaced by the loaded or reported accuracy.
     */
    public static int accuracy = 999999;
    public static String selfDevNo = null;
    public static String province;
    public static String city;
    public static String county;
    public static String street;
    public static String address;
    /**
     * Single observer, run with a null argument after each accepted update; assigning a new one
     * replaces the previous one.
     */
    public static Callback listener = null;

    static {
        // Runs once on class load; any read or parse failure is printed and the fields keep their
        // defaults.
        String fn = getCacheFile();
        try {
            if (CommonUtils.fileExists(fn)) {
                FileInputStream fis = new FileInputStream(fn);
                try {
                    // The whole file is gathered in 8 KB chunks before parsing, because the JSON
                    // text must be complete.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                    byte[] b = new byte[8192];
                    int n = 0;
                    while ((n = fis.read(b)) != -1) {
                        bos.write(b, 0, n);
                    }
                    // Decoded with the platform default charset, the same one save uses in
                    // getBytes.
                    String s = new String(bos.toByteArray());
                    JSONObject json = JSONObject.parseObject(s);
                    // A null parse result leaves every field at its default.
                    if (null != json) {
                        latitude = json.getDoubleValue("lat");
                        longitude = json.getDoubleValue("lng");
                        time = json.getLongValue("time");
                        province = json.getString("province");
                        city = json.getString("city");
                        county = json.getString("county");
                        street = json.getString("street");
                        address = json.getString("address");
                        // Altitude is not part of the stored record, so it stays 0.0 after
                        // loading.
                        accuracy = json.getIntValue("accuracy");
                    }
                } finally {
                    fis.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null instead of a point when either coordinate is below 1, for example the 0.0
     * defaults before any fix.
     */
    public static LatLng getLatLng() {
        if (latitude < 1 || longitude < 1) {
            return null;
        }
        return new LatLng(latitude, longitude);
    }

    /**
     * accuracy_t is the fix timestamp, not an accuracy. A fix is kept only if it is not older than
     * the stored one: with time 5000, accuracy_t 4000 is dropped, while 5000 or later is kept.
     */
    public static void updateFromValues(double lat,
                                        double lng,
                                        long accuracy_t,
                                        int accuracy,
                                        double alt) {
        if (time > 0 && accuracy_t < time) {
            return;
        }
        // Coordinates below 1 are rejected, which also discards any southern or western hemisphere
        // value.
        if (lat < 1 || lng < 1) {
            return;
        }
        latitude = lat;
        longitude = lng;
        time = accuracy_t;
        // Qualified with the class name because the parameter shadows the static field.
        LocationCache.accuracy = accuracy;
        altitude = alt;
        notifyUpdated();
    }

    /**
     * Applies the same age and coordinate checks as updateFromValues, but the timestamp is parsed
     * from the fix's time string and the coordinates come from point, not loc. Both arguments must
     * be non-null.
     */
    public static void updateFromLocation(BDLocation loc, LocationPoint point) {
        final long ntime = DateUtils.parseDate(loc.getTime(), "yyyy-MM-dd kk:mm:ss").getTime();
        final double lat = point.getLatitude();
        final double lng = point.getLongitude();
        if (time > 0 && ntime < time) {
            return;
        }
        if (lat < 1 || lng < 1) {
            return;
        }
        latitude = lat;
        longitude = lng;
        altitude = loc.getAltitude();
        accuracy = (int) loc.getRadius();
        time = ntime;
        // Address fields are replaced only when both province and city are present, so a fix
        // without an address keeps the previous address next to the new coordinates.
        if (!(TextUtils.isEmpty(loc.getProvince())
                || TextUtils.isEmpty(loc.getCity()))) {
            province = loc.getProvince();
            city = loc.getCity();
            county = loc.getDistrict();
            street = loc.getStreet();
            address = loc.getAddrStr();
        }
        notifyUpdated();
    }

    /**
     * Overwrites the cache file with the current fields as JSON; altitude and selfDevNo are not
     * written. Failures are printed and ignored.
     */
    public static void save() {
        String fn = getCacheFile();
        try {
            final FileOutputStream fos = new FileOutputStream(fn, false);
            try {
                JSONObject json = new JSONObject();
                json.put("lat", latitude);
                json.put("lng", longitude);
                json.put("time", time);
                json.put("province", province);
                json.put("city", city);
                json.put("county", county);
                json.put("street", street);
                json.put("address", address);
                json.put("accuracy", accuracy);
                byte[] bs = json.toJSONString().getBytes();
                fos.write(bs, 0, bs.length);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The global flag is set before the listener runs, so the listener already sees it as true.
     */
    private static void notifyUpdated() {
        AppState.locationReady = true;
        if (listener != null) {
            listener.exec(null);
        }
    }

    /**
     * Builds the path from the default cache directory and a fixed file name, and creates the
     * parent directory before returning.
     */
    private static String getCacheFile() {
        String s = CacheDir.getDefaultCacheDir() + "config.map.db";
        CommonUtils.deletePath(s);
        CommonUtils.createDirectory(CommonUtils.getParentPath(s));
        return s;
    }

}
