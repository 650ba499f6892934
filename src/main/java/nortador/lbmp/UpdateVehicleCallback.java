/*
 * Finishes VehicleList.updateVehicle: after a successful CarUpdateRequest it copies the returned
 * car into the list's Car with the same vehicleId, keeping the same object; an unknown id leaves
 * the list unchanged.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class UpdateVehicleCallback implements Callback
{
	final VehicleList owner;
	
	UpdateVehicleCallback(VehicleList owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void exec(Object sender)
	{
		if (sender != null
				&& sender.getClass() == CarUpdateRequest.class) 
		{
			CarUpdateRequest req = (CarUpdateRequest)sender;
			
			if (req.resultOk && req.car != null && req.car.vehicleId >= 0)
			{
				int idx = this.owner.indexOfVehicleId(req.car.vehicleId);
				
				if (idx >= 0)
				{
					((Car)owner.vehicles.get(idx)).copyFrom(req.car);
				}
			}
		}
	}
}
