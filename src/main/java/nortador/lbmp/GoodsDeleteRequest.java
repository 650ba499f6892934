/*
 * Deletes one goods entry by id, sent as plain decimal text, and clears the goods-list cache after
 * a successful reply.
 */
package nortador.lbmp;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;

public class GoodsDeleteRequest extends ExtraRequest {

	/**
	 * A long, unlike the int ids of cars and people: 1234567890123 goes out as "1234567890123".
	 */
	public long goodsId = 0;

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_Goods_Delete.getCommandCode();
		packet.extraText = String.valueOf(goodsId);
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
		return "lbmpGoodsList.cache";
	}

}
