/*
 * Forwards each fix to a MapLocationBase, which updates its shown position and is notified, and
 * asks to keep locating only while that base is in FOLLOWING mode.
 */
package nortador.map;

import android.location.Location;

import com.baidu.mapapi.map.MyLocationConfiguration;

final class MapLocationFilter implements LocationFilter {

    final MapLocationBase owner;

    MapLocationFilter(MapLocationBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(Location location) {
        boolean stop = false;
        // A missing helper or fix returns false, which makes the receiver stop locating.
        if (owner.locationHelper == null || location == null) {
            stop = false;
        } else {
            owner.updateLocation(location.getLatitude(), location.getLongitude(),
                    location.getAccuracy(), location.getBearing());
            owner.onLocationReceived(location);
            stop = (owner.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING);
        }
        return stop;
    }

}
