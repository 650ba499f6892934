/*
 * Builds the add-car command. The packet gets the cs_LBMP_Car_Add code and a JSON body, which
 * either describes car or names a user with the LbmpManager nickname. A successful reply gives a
 * new car its id from the reply message and then clears the cache.
 */
package nortador.lbmp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;
import nortador.frame.util.CommonUtils;

public class CarAddRequest extends ExtraRequest
{
	public Car car;
	
	/** car 为空时提交的用户名 */
	public String user;
	
	@Override
	public void buildRequest(final RequestPacket packet)
	{
		// Runs first, so the command id and extra text set below are the values sent, whatever the
		// base set.
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_Car_Add.getCommandCode();
		
		final JSONObject requestJson = new JSONObject();
		// The user branch applies only when car is null and user is non-empty. In every other
		// case, car must be set.
		if (car == null && !TextUtils.isEmpty(user))
		{
			requestJson.put("user", user);
			requestJson.put("nick", LbmpManager.getNickName());
		}
		else
			car.fillJson(requestJson);
		packet.extraText = requestJson.toJSONString();
	}
	
	@Override
	public void handleResponse(ResponsePacket response)
	{
		super.handleResponse(response);
		if (resultOk)
		{
			// Only a new car (vehicleId 0) takes its id from the reply. A message that does not
			// parse leaves 0.
			if (car != null && car.vehicleId == 0)
				car.vehicleId = CommonUtils.parseIntOrDefault(response.message, 0);
			clearCache(null);
		}
	}
	
	@Override
	public String getCacheFileName(RequestPacket packet)
	{
		// The same cache file is used whatever the packet holds.
		return "lbmpCarList.cache";
	}
}
