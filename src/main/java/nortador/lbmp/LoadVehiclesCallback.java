/*
 * Finishes VehicleList.loadVehicles: on success the old list is emptied and replaced by the
 * request's cars list; a failed or foreign sender keeps the current vehicles.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class LoadVehiclesCallback implements
Callback 
{
	final VehicleList	owner;

	LoadVehiclesCallback(VehicleList owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender) 
	{
		if (sender != null && sender.getClass() == CarListRequest.class)
		{
			CarListRequest req = (CarListRequest)sender;
			
			if (req.resultOk)
			{
				this.owner.vehicles.clear();
				this.owner.vehicles = req.cars;
			}
		}
	}
}
