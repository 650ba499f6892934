/*
 * Sends a car's changes using the body CarAddRequest builds, under the update command id, and
 * clears the car-list cache after a successful reply.
 */
package nortador.lbmp;

import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;

public class CarUpdateRequest extends CarAddRequest {

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		// Keeps the body built by CarAddRequest and only replaces the command id.
		packet.commandId = Command.cs_LBMP_Car_Update.getCommandCode();
	}

	@Override
	public final void handleResponse(ResponsePacket packet) {
		super.handleResponse(packet);
		if (success) {
			clearCache(null);
		}
	}
	
	@Override
	public final String getCacheFileName(RequestPacket packet) {
		return "lbmpCarList.cache";
	}

}
