/*
 * Asks the server for a device's map-based position and writes latitude, longitude, fix time,
 * address and city into the device. The city comes from the address text, or from the reply's city
 * code when that yields 0.
 */
package nortador.lbmp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import nortador.citydata.CityData;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;

public class CarMapLocRequest extends CarBaseRequest {
	
	public int mode = 0;

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_Car_SvrMapLoc.getCommandCode();
	}

	@Override
	public final void handleResponse(ResponsePacket packet) {
		super.handleResponse(packet);
		
		if (success) {
			// Nothing here catches exceptions, so a parse error or a missing field propagates out
			// of handleResponse.
			JSONObject obj = JSONObject.parseObject(packet.message);
			device.setLat(obj.getDoubleValue("lat"));
			device.setLng(obj.getDoubleValue("lng"));
			
			device.setLbsTime(obj.getDate("lbstime").getTime());
			device.setAddress(obj.getString("addr"));
			
			int city = 0;
			// Reads "addr" from the reply again; it is the same value just stored in the device.
			String addr = obj.getString("addr");
			if (!TextUtils.isEmpty(addr)) {
			    final String region = RegionParser.extractCity(addr);
			    city = CityData.lookupCityCode(region);
			}
			
			if (city == 0) {
				city = obj.getIntValue("city");
			}
			
			device.setCity(city);
		}
	}
	
}
