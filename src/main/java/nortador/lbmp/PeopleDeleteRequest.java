/*
 * Deletes one person record by its int id, sent as plain decimal text, and clears the people-list
 * cache after a successful reply. The cache name matches the one PeopleListRequest reads.
 */
package nortador.lbmp;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;

public class PeopleDeleteRequest extends ExtraRequest {

	public int peopleId = 0;

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_People_Delete.getCommandCode();
		packet.extraText = String.valueOf(peopleId);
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
		return "lbmpPeopleList.cache";
	}

}
