/*
 * Finishes VehicleList.addVehicle(String): a successful CarAddRequest that came back with a car
 * appends it to the owner's vehicles; anything else leaves the list alone.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class AddVehicleByKeyCallback implements
Callback 
{
	final VehicleList	owner;

	AddVehicleByKeyCallback(VehicleList owner) 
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
