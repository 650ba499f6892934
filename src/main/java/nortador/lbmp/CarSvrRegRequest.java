/*
 * Registers a device for server-side service; on success, a device whose class is exactly Car is
 * marked with state 3.
 */
package nortador.lbmp;

import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;

public class CarSvrRegRequest extends CarBaseRequest {

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_Car_SvrReg.getCommandCode();
	}

	@Override
	public final void handleResponse(ResponsePacket packet) {
		super.handleResponse(packet);
		
		if (success && device.getClass() == Car.class) {
			// The cache is cleared only when the state changes: state 1 clears it and becomes 3;
			// state 3 stays 3 without clearing.
			if (((Car) device).state != 3) {
				clearCache(null);
			}
			((Car) device).state = 3;
		}
	}
	
}
