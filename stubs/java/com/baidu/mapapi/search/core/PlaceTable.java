// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The places the search stand-ins know, read once from the table named by the system property
 * places.table (default stubs/servers/places.csv): one place a line, name,city,address,phone,lat,lng,
 * keywords (separated by |). A missing table gives no places, so every search finds nothing.
 */
public final class PlaceTable {
    public static final class Place extends PoiInfo {
        public String[] keywords;

        /** True when the keyword, or one of its comma-separated parts, is in the name or a keyword. */
        public boolean matches(String keyword) {
            for (String k : keyword.split("[,，]")) {
                k = k.trim();
                if (k.length() == 0) {
                    continue;
                }
                if (name.contains(k)) {
                    return true;
                }
                for (String own : keywords) {
                    if (own.equals(k)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            places = new ArrayList<Place>();
            String path = System.getProperty("places.table", "stubs/servers/places.csv");
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] f = line.split(",", -1);
                        if (f.length < 7 || line.startsWith("#")) {
                            continue;
                        }
                        Place p = new Place();
                        p.name = f[0];
                        p.city = f[1];
                        p.address = f[2];
                        p.phoneNum = f[3];
                        p.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
                        p.keywords = f[6].split("\\|");
                        places.add(p);
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                // no table: no places
            }
        }
        return places;
    }

    /** The places matching the keyword within radius metres of the centre, nearest first. */
    public static List<PoiInfo> near(final LatLng centre, String keyword, int radius) {
        List<Place> found = new ArrayList<Place>();
        for (Place p : all()) {
            if ((keyword == null || p.matches(keyword)) && DistanceUtil.getDistance(centre, p.location) <= radius) {
                found.add(p);
            }
        }
        java.util.Collections.sort(found, new java.util.Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(centre, a.location), DistanceUtil.getDistance(centre, b.location));
            }
        });
        return new ArrayList<PoiInfo>(found);
    }

    /** The place nearest to the point, or null when there is none. */
    public static Place nearest(LatLng point) {
        Place best = null;
        for (Place p : all()) {
            if (best == null || DistanceUtil.getDistance(point, p.location) < DistanceUtil.getDistance(point, best.location)) {
                best = p;
            }
        }
        return best;
    }
}
