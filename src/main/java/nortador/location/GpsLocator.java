/*
 * Static front end over LocationCore. start installs a LocationListenerCallback, initialises the
 * core, starts locating and seeds lastLocation. Speed and bearing come from lastLocation, and
 * readiness comes from the core tracker's staleness check. enabled and lastLocation are
 * package-visible statics shared with that callback.
 */
package nortador.location;

import android.content.Context;
import android.location.Location;

public final class GpsLocator
{
    static boolean enabled = false;
    static Location lastLocation = null;
    protected static final String TAG = GpsLocator.class.getName();

    public static void disable(){
    	enabled = false;
    }
	
	//开始抓取位置
	public static void start(Context context, boolean keepLocating){
    	// enabled holds keepLocating as passed. LocationListenerCallback stops locating after a fix
    	// whenever enabled is false.
    	enabled = keepLocating;
    	LocationCore.setCallback(new LocationListenerCallback());
    	LocationCore.init(context);
    	LocationCore.startLocating();
    	// Seeds speed and bearing from any earlier fix before the first callback arrives.
    	lastLocation = LocationCore.getLastLocation();
	}
	
	//判断GPS定位是否已有有效位置更新
	public static boolean isReady(){
		// False until LocationCore has created its tracker.
		if (LocationCore.locator != null)
			return !LocationCore.locator.isLocationStale();
		return false;
	}
	
	//获取当前速度
	public static float getSpeed(){
		// Speed and bearing read 0 until a fix has arrived.
		if (lastLocation == null)
			return 0;
		return lastLocation.getSpeed();
	}
	
	public static double getBearing(){
		if (lastLocation == null)
			return 0;
		return lastLocation.getBearing();
	}
	/**
	 * 停止抓取GPS位置
	 */
    public static void stop(){
    		// Leaves enabled and lastLocation as they are, so getSpeed and getBearing keep
    		// reporting the last fix.
    		LocationCore.stopLocating();
    }
}
