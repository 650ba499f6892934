/*
 * Receives Baidu fixes for a LocationHelper and decides after each one whether locating continues.
 * It records the fix and its point on the helper, then asks the helper's filter, or without a
 * filter stops in NORMAL mode. It then either stops the client or re-requests, and forwards a fix
 * to the helper only when it is a different object from the previous one.
 */
package nortador.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationConfiguration;

import nortador.frame.util.DateUtils;

public final class LocationReceiver implements BDLocationListener {

    final LocationHelper owner;

    public LocationReceiver(LocationHelper locationHelper) {
        this.owner = locationHelper;
    }

    @Override
    public final void onReceiveLocation(BDLocation bdLocation) {
        // Without an owner, the shared helper singleton is dropped.
        if (null == this.owner) {
            LocationHelper.instance = null;
            return;
        }
        // Any callback, even one with a null fix, ends the pending request.
        this.owner.requesting = false;
        if (bdLocation == null) {
            return;
        }
        // This is an identity comparison, so only the very same object counts as a repeat.
        boolean sameLocation = (bdLocation == this.owner.lastBdLocation);
        this.owner.lastBdLocation = bdLocation;
        this.owner.lastLatLng = new LocationPoint(bdLocation.getLatitude(),
                bdLocation.getLongitude());
        boolean stop;
        if (this.owner.filter != null) {
            this.owner.lastLocation = LocationHelper.toLocation(bdLocation);
            // the filter returns true to keep locating
            stop = !(this.owner.filter.accept(this.owner.lastLocation));
        } else if (this.owner.mode == MyLocationConfiguration.LocationMode.NORMAL) {
            stop = true;
        } else {
            stop = false;
        }
        if (stop) {
            this.owner.stop();
        } else {
            // A fix arriving 6000 ms after the last request triggers a new one; at 3000 ms nothing
            // is sent.
            if (DateUtils.diffMillis(this.owner.lastRequestTime,
                    System.currentTimeMillis()) > 5000) {
                // 距上次请求超过5秒则重新请求定位
                this.owner.requestOnce();
            }
        }
        if (!sameLocation) {
            this.owner.onBaiduLocation(bdLocation);
        }
        this.owner.firstFix = false;
    }

}
