/*
 * Requests the list of shared cars, narrowed by sort order, category, the current city and an
 * optional position, and turns the JSON reply into CarInfo objects. buildRequest writes the query
 * as JSON into the packet's extra text. handleResponse refills shareCars in place and records the
 * size the server reports. The reply is cached in its own fixed file, separate from the full car
 * list, and counts as stale once the clock hour changes.
 */
package nortador.lbmp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import nortador.citydata.CityData;
import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;
import nortador.frame.util.DateUtils;
import nortador.map.LocationCache;
import nortador.vehicle.GeoPosition;

public class ShareCarListRequest extends ExtraRequest {
	
	public int sortOrder, category;

	/**
	 * Reused across replies: handleResponse clears and refills this same list; if it is set to
	 * null, replies are not read at all.
	 */
	public List shareCars = new ArrayList();
	
	public GeoPosition filter = null;

	/**
	 * Changed only when a reply reports a positive size, so a size of 0 leaves the previous total
	 * in place.
	 */
	public int total = 0;

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_GetShareCar.getCommandCode();
		
		JSONObject object = new JSONObject();
		
		object.put("s", sortOrder);
		object.put("c", category);
		
		// The city name from the location cache is turned into a numeric city code before sending.
		object.put("scity", CityData.lookupCityCode(LocationCache.city));

		// The filter object is added only when a position is set; its fields go out under the
		// short keys exactly as written here.
		if (filter != null) {
			JSONObject fv = new JSONObject();
			
			fv.put("len", filter.latitude);
			fv.put("dw", filter.longitude);
			fv.put("c", filter.satelliteCount);
			fv.put("p", filter.street);
			fv.put("t", filter.city);
			
			object.put("filter", fv);
		}
		
		packet.extraText = object.toJSONString();		
	}

	@Override
	public final void handleResponse(ResponsePacket packet) {
		super.handleResponse(packet);
		// The list is cleared only on success; after a failed request it keeps the earlier shared
		// cars.
		if (success && shareCars != null) {
			shareCars.clear();			
			if (!TextUtils.isEmpty(packet.message)) {
				try {
					JSONObject object = JSONObject.parseObject(packet.message);
					int count = object.getIntValue("size");
					// A missing or zero "size" leaves the list empty. When it is positive, every
					// non-null entry of "list" is read, whether or not the array length matches.
					if (count > 0) {
						total = count;
						JSONArray list = object.getJSONArray("list");
						if (list != null) {
							for(int i = 0; i < list.size(); i++){
								JSONObject jsonObj = list.getJSONObject(i);
								if(jsonObj!=null){
									CarInfo car = new CarInfo();
									car.loadFromJson(jsonObj);
									shareCars.add(car);
								}
							}
						}
					}
				} catch (Exception e) {
					// Parse errors are printed and swallowed; cars added before the failure stay
					// in the list.
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public final boolean isCacheExpired(String filepath) {
		long modified = getFileLastModified(filepath);
		// Compares clock hours: a file written at 10:59 and checked at 11:01 is expired, and a
		// timestamp of 0 is too.
		return modified == 0 || !DateUtils.isSameHour(System.currentTimeMillis(), modified);
	}

	@Override
	public final String getCacheFileName(RequestPacket packet) {
		// The name does not depend on the packet, so every sort order, category and filter shares
		// this one cache file.
		return "lbmpShareCarList.cache";
	}

}
