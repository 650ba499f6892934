/*
 * Wraps the system LocationManager for GPS only. startLocating registers this object for updates
 * every 5000 ms, with no distance threshold, on the main looper. onLocationChanged stores each fix
 * and hands it to the callback. A location counts as stale when missing or older than
 * STALE_MILLIS.
 */
package nortador.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import nortador.frame.base.Callback;

/**
 * GPS 定位：每得到一个位置就以 Location 调用回调。
 */
public final class LocationTracker implements LocationListener {
	/** 超过此时间（毫秒）的位置视为过期 */
	static final long STALE_MILLIS = 2 * 60 * 1000;

	public Context context;
	private Callback onFix = null;
	private Location lastLocation = null;

	public LocationTracker(Context context) {
		this.context = context;
	}

	private LocationManager getManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean isGpsEnabled() {
		LocationManager manager = getManager();
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean startLocating(Callback onFix) {
		this.onFix = onFix;
		try {
			// A missing location permission throws SecurityException, which is reported as false;
			// the callback stays stored.
			getManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this, Looper.getMainLooper());
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}

	public void stopUpdates() {
		getManager().removeUpdates(this);
		// Fixes delivered after this are still stored in lastLocation but no longer forwarded.
		onFix = null;
	}

	public Location getLastLocation() {
		// The system is queried only while nothing is cached; a null answer leads to another query
		// on the next call.
		if (lastLocation == null) {
			try {
				lastLocation = getManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
			} catch (SecurityException e) {
				return null;
			}
		}
		return lastLocation;
	}

	public boolean isLocationStale() {
		Location location = getLastLocation();
		// Example: a fix taken 150000 ms ago exceeds the 120000 ms limit and is stale.
		return location == null || System.currentTimeMillis() - location.getTime() > STALE_MILLIS;
	}

	public void onLocationChanged(Location location) {
		lastLocation = location;
		if (onFix != null)
			onFix.exec(location);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
