// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers the device's last known location (the newer of the GPS provider's, when the option
 * opens GPS, and the network provider's) to the listeners on the main looper: once on start(),
 * once per requestLocation() while started, and every scanSpan ms while started when the span is
 * 1000 or more. With no device fix the listeners get null.
 */
public final class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            // May be null in this stub, whereas the real SDK always passes a BDLocation and
            // reports a failed fix through its location type.
            BDLocation location = getLastKnownLocation();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
            // A request made by a listener during delivery goes first; the next scan follows it.
            if (started && option.scanSpan >= 1000 && !handler.hasCallbacks(this)) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    /** A listener registered twice still gets each fix once. */
    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (!started) {
            started = true;
            deliverSoon();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** Ignored unless started. */
    public void requestLocation() {
        if (started) {
            deliverSoon();
        }
    }

    /** The device's current last known location, or null when it has none. */
    public BDLocation getLastKnownLocation() {
        LocationManager lm = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        String[] providers = option.openGps
                ? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
                : new String[] { LocationManager.NETWORK_PROVIDER };
        for (String provider : providers) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (RuntimeException e) {
                // No permission or no such provider: that provider has no fix.
            }
        }
        return best == null ? null : new BDLocation(best, option.isNeedAddress);
    }

    private void deliverSoon() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }
}
