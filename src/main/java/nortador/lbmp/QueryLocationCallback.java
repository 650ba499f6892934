/*
 * Passes the finished location request to VehicleList.parseTrackData, which updates the matching
 * cars.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class QueryLocationCallback implements Callback
{
	final VehicleList	owner;
	
	QueryLocationCallback(VehicleList owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void exec(Object sender) 
	{
		owner.parseTrackData(sender);
	}
}
