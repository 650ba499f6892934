/*
 * Requests users near a latitude and longitude for a filter type, sending JSON as the packet's
 * extra text. On success the response message is parsed as a JSON array into FeedItem objects,
 * which are appended to the users list the caller supplies. When isCacheUsed() is false, each item
 * is also passed to FriendListView and ChatData. Cache file names depend on the filter type and
 * user name, and an empty or absent result sets cacheOnSuccess to false.
 */
package nortador.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import nortador.citydata.CityData;
import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.util.DateUtils;
import nortador.frame.util.LogUtils;
import nortador.friend.FeedItem;

public class NearUserRequest extends ExtraRequest
{
	/**
	 * 构造方法
	 */
	public NearUserRequest()
	{
		users = null;
	}
	
	public double lat;
	public double lng;
	public int filterType;
	public ArrayList users;
	
	@Override public final void buildRequest(RequestPacket pkt)
	{
		super.buildRequest(pkt);
		pkt.commandId = ImManager.statusRead;
		
		JSONObject json = new JSONObject();
		json.put("lat", lat);
		json.put("lng", lng);
		// index and ver are always sent as 0.
		json.put("index", 0);
		json.put("ver", 0);
		json.put("f", filterType);
		pkt.extraText = json.toJSONString();
	}
	
	@Override public final void handleResponse(ResponsePacket rsp)
	{
		super.handleResponse(rsp);
		// Nothing is parsed unless the caller set users beforehand; it is cleared first so new
		// results replace earlier ones.
		if(success && users != null)
		{
			users.clear();
			if(rsp.message == null || rsp.message.length() == 0)
				return;
			long l = 0;
			l = System.currentTimeMillis();

			JSONObject item;
			FeedItem user;
			JSONArray jarr = null;

			// A parse failure leaves jarr null, so only the timing log runs.
			try
			{
				jarr = JSONArray.parseArray(rsp.message);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			if(jarr != null)
			{
				int n = jarr.size();
				for(int i = 0; i < n; i++)
				{
					item = jarr.getJSONObject(i);
					if(item != null)
					{
						user = new FeedItem();
						user.title = item.getString("uname");
						user.level = item.getIntValue("utype");
						// A utype of zero or less is stored as level 1.
						if(user.level <= 0)
							user.level = 1;
						user.type = item.getIntValue("icon"); 
						user.description = CityData.getNameByCode(item.getIntValue("city"));
						// lat goes into startLatitude and lng into startLongitude, carlen into
						// carLength and cardw into deadWeight.
						user.startLatitude = item.getDoubleValue("lat");
						user.startLongitude = item.getDoubleValue("lng");
						user.timestamp = DateUtils.parseTimeMillis(item.getString("time"), "yyyy-MM-dd kk:mm:ss");
						// Other reused fields: meters takes distance, distance takes level, city
						// takes phone, province takes tel and phone takes carno.
						user.meters = item.getIntValue("distance");
						user.name = item.getString("realname");
						user.alias = item.getString("nick");//别名（昵称）
						user.address = item.getString("corp");//公司
						user.city = item.getString("phone");//手机
						user.province = item.getString("tel");//固话
						user.district = item.getString("path");
						user.distance = item.getIntValue("level");
						user.phone = item.getString("carno");
						user.carLength = item.getDoubleValue("carlen");
						user.deadWeight = item.getDoubleValue("cardw");
						user.selected = item.getBooleanValue("empty");
						user.tags = item.getString("cartype");
						users.add(user);
						// Only when isCacheUsed() is false is the user passed to
						// FriendListView.saveUser and ChatData.updateUserSession, and each only if
						// its instance is set.
						if(!isCacheUsed())
						{
							if (FriendListView.instance != null) FriendListView.instance.saveUser(user, false, true);
							if (ChatData.instance != null) ChatData.updateUserSession(user.type, user.title, user.getAliasOrName());
						}
					}
				}
			}
			l = System.currentTimeMillis() - l;
			// Logs the item count and the parse time in milliseconds.
			LogUtils.logDebug(getClass().getName(), String.format("FastJson data: %d, time: %dms", jarr == null ? 0 : jarr.size(), Long.valueOf(l)));
		}
		// Runs even on failure: when users is null or empty, cacheOnSuccess is set to false.
		if (users == null || users.size() == 0) cacheOnSuccess = false;
	}

	@Override public final String getCacheFileName(RequestPacket pkt)
	{
		// Example: filterType 2 and userName "abc" give "nearuser_2abc.cache"; a null packet gives
		// null.
		return pkt == null ? null : "nearuser_"+String.valueOf(filterType)+pkt.userName+".cache";
	}
}
