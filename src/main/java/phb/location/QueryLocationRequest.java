/*
 * Builds the location-query packet. After the parent fills it, the command id is set and the
 * location text goes out unchanged as extraText.
 */
package phb.location;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.command.Command;

/**
 * 查询位置的请求实现。
 */
public final class QueryLocationRequest extends ExtraRequest {
	public String location;

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_User_QueryLocation.getCommandCode();
		packet.extraText = this.location;
	}
}
