/*
 * Asks the server for a device's GPS-based position and copies latitude, longitude, fix time,
 * address and city into the device. The city is derived from the address text when possible,
 * falling back on the numeric city in the reply. A device whose class is exactly Car also receives
 * its device number and contact state.
 */
package nortador.lbmp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import nortador.citydata.CityData;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;

public class CarGpsLocRequest extends CarBaseRequest {

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_Car_SvrGpsLoc.getCommandCode();
	}

	@Override
	public final void handleResponse(ResponsePacket packet) {
		super.handleResponse(packet);
		
		if (success) {
    		// Setters run one after another, so if a later step throws, the values set before it
    		// are kept.
    		try {
    			JSONObject obj = JSONObject.parseObject(packet.message);
	    		device.setLat(obj.getDoubleValue("lat"));
	    		device.setLng(obj.getDoubleValue("lng"));
	    		device.setLbsTime(obj.getDate("lbstime").getTime());
	    		device.setAddress(obj.getString("addr"));
	    		
	    		// Stays 0 when the address is empty or its extracted region has no known code;
	    		// only then is the reply's "city" field used.
	    		int city = 0;
	    		String addr = device.getAddress();
	    		if (!TextUtils.isEmpty(addr)) {
		    	    final String region = RegionParser.extractCity(addr);
		    	    city = CityData.lookupCityCode(region);
	    		}
	    		
	    		// Example: an address whose region maps to a code keeps that code; otherwise a
	    		// reply with "city":0 or no city field leaves the device at 0.
	    		if (city == 0) {
	    			city = obj.getIntValue("city");
	    		}
	    		
	    		device.setCity(city);
	    		// Exact class match, so Car subclasses do not get deviceNo or contactState set.
	    		if (device.getClass() == Car.class) {
	    			((Car)device).deviceNo = obj.getString("devno");
	    			((Car)device).contactState = obj.getIntValue("lbstype");	    			
	    		}
	    	} catch (Exception e) {
	    		// Parse errors are printed and swallowed so the request still completes.
	    		e.printStackTrace();
	    	}
		}
	}
	
}
