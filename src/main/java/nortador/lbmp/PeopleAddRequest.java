package nortador.lbmp;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;
import nortador.frame.util.CommonUtils;

public class PeopleAddRequest extends ExtraRequest {

	public FreightBill people = null;

	@Override
	public void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_People_Add.getCommandCode();

        JSONObject obj = new JSONObject();
        // people must be set before building; a null record throws here.
        people.saveToJson(obj);
        packet.extraText = obj.toJSONString();
	}

	@Override
	public final void handleResponse(ResponsePacket packet) {
		super.handleResponse(packet);
		// Only a record still at id 0 takes its id from the reply (0 if the message is not a
		// number); the cache is refreshed after any successful reply.
		if (success && people.id == 0) {
			people.id = CommonUtils.parseIntOrDefault(packet.message, 0);
		}
		if (success) {
			clearCache(null);
		}
	}
	
	@Override
	public final String getCacheFileName(RequestPacket packet) {
		return "lbmpPeopleList.cache";
	}

}
