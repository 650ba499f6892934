/*
 * Callback run with the finished request. A successful CarDeleteRequest removes the matching
 * entry, found through owner.indexOfVehicleId, from owner.vehicles.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class VehicleRemovedCallback implements Callback
{
	final VehicleList	owner;
	
	VehicleRemovedCallback(VehicleList owner)
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender)
	{
		// Exact class match. Nothing changes unless the id is present in vehicles.
		if (sender != null && sender.getClass() == CarDeleteRequest.class)
		{
			CarDeleteRequest req = (CarDeleteRequest)sender;
			
			if (req.resultOk)
			{
				// A negative index means the car is no longer in the list, so nothing is removed.
				int idx = owner.indexOfVehicleId(req.carId);
				
				if (idx >= 0)
				{
					owner.vehicles.remove(idx);
				}
			}
		}
	}
}
