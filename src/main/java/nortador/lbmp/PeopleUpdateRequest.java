/*
 * Sends a person record with the JSON body PeopleAddRequest builds, under the update command;
 * reply handling, including id assignment and cache clearing, is inherited.
 */
package nortador.lbmp;

import nortador.frame.base.RequestPacket;
import nortador.frame.command.Command;

public class PeopleUpdateRequest extends PeopleAddRequest {

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_People_Update.getCommandCode();
	}

}
