/*
 * Base for requests about one tracked device: it sends the device's id, driver phone and device
 * number as JSON, and clears the car-list cache after a successful reply. Subclasses call these
 * methods first, then set their own command id or read the reply.
 */
package nortador.lbmp;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;

public class CarBaseRequest extends ExtraRequest {
	
	/**
	 * Must be set before buildRequest, which dereferences it without a null check.
	 */
	public Trackable device = null;

	protected CarBaseRequest() {
		super();
    }
	
	@Override
	public void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		
		JSONObject fv = new JSONObject();
		
		fv.put("id", device.getId());
		fv.put("phone", device.getDriverPhone());
		fv.put("devno", device.getDevNo());
		
		packet.extraText = fv.toJSONString();
	}
	
	@Override
	public void handleResponse(ResponsePacket packet) {
		super.handleResponse(packet);
		if (success) {
			clearCache(null);
		}
	}

	@Override
	public String getCacheFileName(RequestPacket packet) {
		return "lbmpCarList.cache";
	}
	
}
