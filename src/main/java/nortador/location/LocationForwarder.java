/*
 * Receives each tracker update, records its time and forwards the fix or null to LocationCore's
 * callback. An update that is not exactly a Location counts as null: after a running state it sets
 * STATE_RUNNING_ERROR, and otherwise STATE_ERROR.
 */
package nortador.location;

import android.location.Location;

import java.util.Date;

import nortador.frame.base.Callback;

final class LocationForwarder implements Callback
{
	LocationForwarder(){
	}
	
	@Override
	public final void exec(Object arg0){
		LocationCore.fixCount = 0;
		Location lo = null;
		if (arg0 != null && arg0.getClass() == Location.class)
			lo = (Location)arg0;
		if (LocationCore.state == LocationCore.STATE_RUNNING && lo == null)
			LocationCore.state = LocationCore.STATE_RUNNING_ERROR;
		else if (lo == null)
			LocationCore.state = LocationCore.STATE_ERROR;
		else
			LocationCore.state =  LocationCore.STATE_RUNNING;
		LocationCore.lastUpdate = new Date();
		if (LocationCore.callback != null)
			LocationCore.callback.exec(lo);
	}
}
