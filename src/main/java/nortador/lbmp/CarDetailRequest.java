/*
 * Fetches one car's full details and reads them into the given Car object in place. The body is
 * the bare vehicle id, or a small JSON object with id and flags when flags is non-zero.
 */
package nortador.lbmp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;

public class CarDetailRequest extends ExtraRequest {

	public Car car = null;
	
	public int flags = 0;

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_Car_GetEx.getCommandCode();
		// Example: vehicleId 42 with flags 0 sends "42"; with flags 3 it sends
		// {"id":42,"flags":3}.
		if (flags == 0) {
			packet.extraText = String.valueOf(car.vehicleId);
		} else {
			packet.extraText = String.format("{\"id\":%d,\"flags\":%d}", car.vehicleId, flags);
		}
	}
	
	@Override
	public final void handleResponse(ResponsePacket packet) {
		super.handleResponse(packet);
		if (success && !TextUtils.isEmpty(packet.message)) {
			try {
				JSONObject obj = JSONObject.parseObject(packet.message);
				// Fills the caller's Car object itself, so no new object is returned; parse errors
				// are printed and swallowed.
				car.readJson(obj, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
