/*
 * Finishes VehicleList.addVehicle(Car): on a successful CarAddRequest the request's car is
 * appended to the owner's vehicles, and other senders are ignored.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class AddVehicleCallback implements
Callback 
{
	final VehicleList	owner;

	AddVehicleCallback(VehicleList owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender) 
	{
		if (sender != null && sender.getClass() == CarAddRequest.class)
		{
			CarAddRequest req = (CarAddRequest)sender;
			
			if (req.resultOk && req.car != null)
			{
				this.owner.vehicles.add(req.car);
			}
		}
	}
}
