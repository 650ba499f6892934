/*
 * Queries a device's server-side state and copies its position, fix time and city code into the
 * device, plus the state number when its class is exactly Car. Unlike the location requests, the
 * city is taken straight from the reply.
 */
package nortador.lbmp;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;

public class CarSvrStateRequest extends CarBaseRequest {

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_Car_SvrGetState.getCommandCode();
	}

	@Override
	public final void handleResponse(ResponsePacket packet) {
		super.handleResponse(packet);
		
		if (success) {
    		try {
    			JSONObject obj = JSONObject.parseObject(packet.message);
    			device.setLat(obj.getDoubleValue("lat"));
    			device.setLng(obj.getDoubleValue("lng"));
    			
    			device.setLbsTime(obj.getDate("lbstime").getTime());
    			// Takes the reply's city code as is; a missing field gives 0.
    			device.setCity(obj.getIntValue("city"));
    			// Exact class match, so Car subclasses do not get the service state set.
    			if (device.getClass() == Car.class) {
    				((Car)device).state = obj.getIntValue("state");
    			}
	    	} catch (Exception e) {
	    		// Parse errors are printed and swallowed; setters that already ran keep their
	    		// values.
	    		e.printStackTrace();
	    	}
		}
	}
	
	@Override
	public final String getCacheFileName(RequestPacket packet) {
		// Same name CarBaseRequest returns, which is the cache cleared on a successful base reply.
		return "lbmpCarList.cache";
	}
	
}
