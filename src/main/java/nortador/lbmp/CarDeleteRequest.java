/*
 * Asks the server to delete one car by its id, sent as plain decimal text, and clears the car-list
 * cache after a successful reply.
 */
package nortador.lbmp;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;

public class CarDeleteRequest extends ExtraRequest {

	public int carId = 0;

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_Car_Delete.getCommandCode();
		packet.extraText = String.valueOf(carId);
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
		// Same file name as CarListRequest's cache, which is the one cleared here on success.
		return "lbmpCarList.cache";
	}

}
