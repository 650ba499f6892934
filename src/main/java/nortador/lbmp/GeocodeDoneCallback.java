/*
 * Second step after GeocodeCallback: ignores its sender and calls showLocation on the map screen
 * with carInfo.lastPoint.location.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class GeocodeDoneCallback implements Callback
{
	final GeocodeCallback	owner;
	
	GeocodeDoneCallback(GeocodeCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender) 
	{
		owner.owner.showLocation(owner.owner.carInfo.lastPoint.location);
	}
}
