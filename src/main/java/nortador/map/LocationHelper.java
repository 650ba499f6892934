/*
 * Wraps one Baidu LocationClient behind a process-wide instance, configured for GPS, bd09ll
 * coordinates, address lookup and a 10-second scan span. Requests go through requestOnce and are
 * guarded by the requesting flag. LocationReceiver clears that flag on each callback, decides
 * whether to stop or request again, and passes new fixes to onBaiduLocation, which updates
 * LocationCache. startLocating clears a request left pending for more than 10 seconds, and
 * getLastLocation serves a cached Location until it is a minute old.
 */
package nortador.map;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateUtils;

public final class LocationHelper {

    /**
     * Shared singleton created by getInstance; LocationReceiver sets it to null when it has no
     * owner.
     */
    static LocationHelper instance = null;

    protected long lastRequestTime = 0;
    /**
     * One receiver per helper, registered with the client in configureClient and in start.
     */
    protected LocationReceiver receiver = new LocationReceiver(this);
    protected LocationClient client = null;
    protected MyLocationConfiguration.LocationMode mode = MyLocationConfiguration
            .LocationMode.NORMAL;

    protected Location lastLocation = null;
    BDLocation lastBdLocation = null;
    private boolean needGps = true;
    /**
     * Point built by the receiver from the latest fix; onBaiduLocation passes it to LocationCache.
     */
    LocationPoint lastLatLng = null;
    /**
     * When set, the receiver converts each fix and stops locating if accept returns false.
     */
    LocationFilter filter = null;
    public boolean requesting = false;
    public boolean firstFix = true;

    private Context context;

    private LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Copies radius, altitude, coordinates and speed into an Android Location with provider
     * "baidu", and parses the time string with the pattern "yyyy-MM-dd kk:mm:ss". Returns null for
     * null input.
     */
    public static Location toLocation(BDLocation loc) {
        if (loc == null) {
            return null;
        }
        Location location = new Location("baidu");
        location.setAccuracy(loc.getRadius());
        location.setAltitude(loc.getAltitude());
        location.setLatitude(loc.getLatitude());
        location.setLongitude(loc.getLongitude());
        location.setSpeed(loc.getSpeed());
        location
                .setTime(DateUtils.parseDate(loc.getTime(), "yyyy-MM-dd kk:mm:ss").getTime());
        return location;
    }

    /**
     * Creates the singleton lazily or swaps in the newer context, then reconfigures the client
     * with GPS on at every call; configuration errors are printed, not thrown.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        } else {
            instance.context = context;
        }
        try {
            instance.configureClient(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Does nothing without a context. The client is built once from the application context, and
     * later calls only re-register the receiver and replace its options.
     */
    private void configureClient(boolean openGps) {
        if (this.context == null) {
            return;
        }
        if (client == null) {
            try {
                client = new LocationClient(CommonUtils.getAppContext());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        client.registerLocationListener(receiver);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(openGps); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The scan span is in milliseconds, so periodic fixes arrive every 10 seconds while the
        // client is started.
        option.setScanSpan(10000);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }

    /**
     * Starts the client and asks for one fix unless a request is already pending; the stored
     * timestamp lets startLocating and the receiver measure how long ago it was sent.
     */
    final void requestOnce() {
        if (null == client) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        if (client != null) {
            client.start();
            client.requestLocation();
        }
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Prefers the last fix the receiver stored, otherwise the client's last known location. In
     * both cases a new request is started, with a toast, so a fresher fix follows.
     */
    private BDLocation getLastKnownBdLocation() {
        BDLocation location;
        if (lastBdLocation != null) {
            startLocating(true);
            location = lastBdLocation;
        } else if (null == client) {
            location = null;
        } else {
            startLocating(true);
            location = client.getLastKnownLocation();
        }
        return location;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Clearing the filter also stops locating.
     */
    public final void setFilter(LocationFilter listener) {
        filter = listener;
        if (listener == null) {
            stop();
        }
    }

    /**
     * Reconfigures the client only when the GPS setting actually changes.
     */
    public final void setOpenGps(boolean openGps) {
        if (openGps != needGps) {
            needGps = openGps;
            configureClient(needGps);
        }
    }

    public final void onBaiduLocation(BDLocation location) {
        LocationCache.updateFromLocation(location, lastLatLng);
    }

    /**
     * If a request has been pending for over 10 seconds, the flag is reset so requestOnce can send
     * a new one: sent at 0 ms and checked at 12000 ms gives 12000 > 10000, so it resends. Toast
     * errors are swallowed.
     */
    public final void startLocating(boolean noticeSearching) {
        if (requesting
                && DateUtils.diffMillis(lastRequestTime, System.currentTimeMillis()) > 1000 * 10) {
            // 10秒后还没获取到结果就重新获取
            requesting = false;
        }
        requestOnce();
        if (noticeSearching) {
            try {
                CommonUtils.showToast(context, "正在定位……");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates the client with GPS on if none exists, then registers the receiver and starts the
     * client. Returns false only when no client could be made.
     */
    public final boolean start() {
        if (null == client) {
            configureClient(true);
        }
        if (null == client) {
            return false;
        }
        client.registerLocationListener(receiver);
        client.start();
        return true;
    }

    /**
     * Clearing the pending flag keeps the next requestOnce from being blocked; client errors are
     * logged, not thrown.
     */
    public final void stop() {
        try {
            requesting = false;
            if (client != null) {
                client.stop();
            }
        } catch (Exception e) {
            Log.d(this.getClass().getName(), "stopLocation error. " + e.getMessage());
        }
    }

    /**
     * Rebuilds the cached Location when it is absent or its time is more than 60000 ms before now;
     * the result is null if no fix is known.
     */
    public final Location getLastLocation() {
        if (lastLocation == null
                || System.currentTimeMillis() - lastLocation.getTime() > 60000) {
            lastLocation = toLocation(getLastKnownBdLocation());
        }
        return lastLocation;
    }

}
