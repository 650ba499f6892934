/*
 * Reuses the body GoodsRequest builds and only replaces the command id with the goods update
 * command.
 */
package nortador.lbmp;

import nortador.frame.base.RequestPacket;
import nortador.frame.command.Command;

public class GoodsUpdateRequest extends GoodsRequest {

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_Goods_Update.getCommandCode();
	}

}
