/*
 * Holds one shared vehicle as a feed item and exposes it through Trackable by mapping tracking
 * accessors onto inherited feed fields. getDevNo reads title, the position lives in startLatitude
 * and startLongitude, and the address lives in extraText. loadFromJson fills these fields from a
 * server JSON object and reuses several inherited fields for unrelated keys, so the getters only
 * make sense with that mapping.
 */
package nortador.lbmp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import nortador.citydata.CityData;
import nortador.frame.util.CommonUtils;
import nortador.friend.FeedItem;

/** 车辆信息 */
public class CarInfo extends FeedItem implements Trackable {
	/** 最近一次定位时间 */
	public long timeMillis;
	/** 车辆所在城市标识 */
	public int lbsCity;
	/** 额外信息, 如地址等 */
	public String extraText;
	/** 城市名称 */
	public String lbsCityName;

	
	@Override
	public final String getAddress() {
		return extraText;
	}

	@Override
	public final double getLat() {
		return startLatitude;
	}

	@Override
	public final double getLng() {
		return startLongitude;
	}

	@Override
	public final String getDevNo() {
		return title;
	}

	/** 获取显示名称 */
	@Override
	public final String getDisplayName() {
		// Falls back in this order: nick alias, name, corp address, then uname title. Empty
		// strings count as missing, so an alias of "" moves on to name.
		return !TextUtils.isEmpty(alias) ? alias
				: (!TextUtils.isEmpty(name) ? name : (!TextUtils.isEmpty(address) ? address : title));
	}

	@Override
	public final long getLbsTime() {
		return timeMillis;
	}
	
	
	@Override
	public final void setLbsTime(long time) {
		timeMillis = time;
	}
	
	@Override
	public final int getId() {
		return 1;
	}

	@Override
	public final int getState() {
		return 1;
	}

	@Override
	public final void setAddress(String text) {
		extraText = text;
	}

	@Override
	public final void setCity(int cityId) {

	}

	@Override
	public final void setLat(double lat) {
		startLatitude = lat;
	}

	@Override
	public final void setLng(double lng) {
		startLongitude = lng;
	}

	/** 获取用户电话 */
	@Override
	public final String getDriverPhone() {
		// Searches the uname, phone and tel values, which loadFromJson stores in title, city and
		// province, joined with commas, so a mobile number in any of them can be found.
		return CommonUtils.extractMobileNumber(title + "," + city + "," + province);
	}
	
	public final void loadFromJson(JSONObject json) {
		if (json != null) {
			title = json.getString("uname");
			type = json.getIntValue("icon");
			alias = json.getString("nick");
			level = json.getIntValue("utype");
			distance = json.getIntValue("level");
			lbsCity = json.getIntValue("lbscity");
			description = CityData.getNameByCode(json.getIntValue("city"));
			// The city display name is looked up only for a positive lbscity code; zero or a
			// missing key leaves lbsCityName null.
			if (lbsCity > 0)
				lbsCityName = CityData.getDisplayName(lbsCity, null);
			else
				lbsCityName = null;
			address = json.getString("corp");
			city = json.getString("phone");
			province = json.getString("tel");
			district = json.getString("path");
			carLength = json.getDoubleValue("carlen");
			deadWeight = json.getDoubleValue("cardw");
			phone = json.getString("carno");
			selected = json.getBooleanValue("empty");
			tags = json.getString("cartype");
			startLatitude = json.getDoubleValue("lat");
			startLongitude = json.getDoubleValue("lng");
			meters = json.getIntValue("distance");
			try {
				// An absent or unreadable time value throws inside the try, and timeMillis is left
				// at 0.
				timeMillis = json.getDate("time").getTime();
			} catch (Exception e) {
				timeMillis = 0L;
			}
		}
	}
	
}
