/*
 * Work step of a location request: waits up to about 3.2 seconds for the shared helper to report a
 * fix, then stores a LocationInfo, or null, in request.data for CallbackWrapper to pass on.
 */
package nortador.location;

import android.location.Location;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;

final class LocationFetcher implements Callback
{
	private final CallbackRequest request;
	LocationFetcher(CallbackRequest request){
		this.request = request;
	}
	
	@Override
	public final void exec(Object arg0)
	{
	    LocationInfo info = null;
	    nortador.location.LocationCore.context = request.context;
	       Location location = CellLocator.locator.getLastLocation();
	            if (location == null){
	                long startTime = System.currentTimeMillis();
	                // Polls every 100 ms, so it makes about 32 tries before giving up with
	                // location still null.
	                while (location == null && System.currentTimeMillis() - startTime < 3200) {
	                	location = CellLocator.locator.getLastLocation();
	                    try {
	                        Thread.sleep(100L);
	                    } catch (Exception exception) {
	                    	
	                    }
	                }
	            }
	        // Only a fix with both coordinates above zero and accuracy under 80000 is kept;
	        // anything else leaves data null, which CallbackForwarder turns into the cached city.
	        if (location != null && location.getLongitude() > 0.0 && location.getLatitude() > 0.0 && location.getAccuracy() < 80000){
	            info = new LocationInfo();
	            info.latitude = location.getLatitude();
	            info.longitude = location.getLongitude();
	            info.time = location.getTime();
	            // Place names are copied from LocationCache, not derived from this fix.
	            info.address = nortador.map.LocationCache.city;
	            info.district = nortador.map.LocationCache.county;
	            info.city = nortador.map.LocationCache.city;
	        }
	        request.data = info;
	}
}
