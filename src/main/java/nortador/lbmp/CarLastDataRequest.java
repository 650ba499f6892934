/*
 * Builds the request for the latest location data of the cars in carKeys. It sets the command code
 * after the base setup, then puts user, phone, keys and a fixed gt value into the packet's JSON
 * extra text.
 */
package nortador.lbmp;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.command.Command;

/**
 * 车辆的最新位置信息
 */
public class CarLastDataRequest extends ExtraRequest
{
	public int pageType;
	
	public String user, phone;
	
	public String carKeys;
	
	@Override
	public final void buildRequest(final RequestPacket packet)
	{
		super.buildRequest(packet);
		packet.commandId = Command.cs_Car_GetLastData.getCommandCode();
		
		final JSONObject reqJson = new JSONObject();
		reqJson.put("user", user);
		reqJson.put("phone", phone);
		reqJson.put("keys", carKeys);
		reqJson.put("gt", 1);
		packet.extraText = reqJson.toJSONString();
	}
}
