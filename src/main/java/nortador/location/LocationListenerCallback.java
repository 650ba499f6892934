/*
 * Handles a GPS update by reading the latest fix from LocationCore rather than from its argument.
 * It copies that fix into LocationCache and GpsLocator.lastLocation, and stops updates when
 * GpsLocator is disabled.
 */
package nortador.location;

import android.location.Location;
import android.util.Log;

import nortador.frame.base.Callback;

//接收到GPS数据时的回调函数
final class LocationListenerCallback implements Callback
{
	public LocationListenerCallback(){
	}

	@Override
	public final void exec(Object arg0)
	{
    	if (arg0 != null){
    		Location location = LocationCore.getLastLocation();
            if (location != null){
                if (!GpsLocator.enabled)
                	LocationCore.stopLocating();
                // Accuracy is truncated to an int, e.g. 12.8 becomes 12.
                nortador.map.LocationCache.updateFromValues(location.getLatitude(), location.getLongitude(), location.getTime(), (int)location.getAccuracy(), location.getAltitude());
            }
        	
        	if (location != null){
        		GpsLocator.lastLocation = location;
        	}
        	
        	Log.d(GpsLocator.TAG, "GPS.setOnLocationChanged.");
    	}
	}
}
