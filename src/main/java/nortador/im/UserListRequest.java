/*
 * Searches users by keyword, sent as the packet's extra text, and parses the JSON reply into a
 * list of FeedItem objects. A count of 0 means the reply object itself describes one user;
 * otherwise users come from its items array. Items already known to FriendListView under the same
 * uname are reused and updated in place.
 */
package nortador.im;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import nortador.citydata.CityData;
import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.friend.FeedItem;

public class UserListRequest extends ExtraRequest
{
	/**
	 * 关键字
	 */
	public String keyword;
	/**
	 * 用户列表
	 */
	public List users;
	
	/**
	 * 构造方法
	 */
	public UserListRequest()
	{
		users = null;
	}
	
	/**
	 * Returns null for a null object or an empty uname. FriendListView.instance must be set,
	 * because it is used without a null check.
	 */
	private static FeedItem parseUser(JSONObject json)
	{
		FeedItem item = null;
		if (json != null)
		{
			String uname = json.getString("uname");
			if (!TextUtils.isEmpty(uname))
			{
				item = FriendListView.instance.findByName(uname);
				if (item == null)
				{
					item = new FeedItem();
					item.title = uname;
				}
				// Fields are reused: level holds utype, distance holds level, city and province
				// hold phone numbers, carLength and deadWeight hold carlen and cardw.
				item.type = json.getIntValue("icon");
				item.alias = json.getString("nick");//别名（昵称）
				item.level = json.getIntValue("utype");
				item.distance = json.getIntValue("level");
				item.description = CityData.getNameByCode(json.getIntValue("city"));
				item.address = json.getString("corp");//公司
				item.city = json.getString("phone");//手机
				item.province = json.getString("tel");//固话
				item.district = json.getString("path");
				item.carLength = json.getDoubleValue("carlen");
				item.deadWeight = json.getDoubleValue("cardw");
				item.phone = json.getString("carno");
				item.selected = json.getBooleanValue("empty");
				item.tags = json.getString("cartype");
				// A utype of 0 is stored as level -2.
				if (item.level == 0) item.level = -2;
			}
		}
		return item;
	}
	
	@Override public final void buildRequest(RequestPacket pkt)
	{
		super.buildRequest(pkt);
		pkt.commandId = ImManager.typeText;
		pkt.extraText = keyword;
	}
	
	@Override public final void handleResponse(ResponsePacket rsp)
	{
		super.handleResponse(rsp);
		if (success)
		{
			FeedItem item;
			// A new list is made on each success, so earlier results are replaced; a failure sets
			// users to null.
			users = new ArrayList();
			try
			{
				// Parses the inherited message field, not rsp.message; any exception is swallowed,
				// and users keeps the entries added before it.
				JSONObject json = JSONObject.parseObject(message);
				int cnt = json.getIntValue("count");
				// Example: {"count":0,"uname":"a"} yields one user; {"count":2,"items":[...]}
				// yields one user per item with a uname.
				if (cnt == 0)
				{
					item = parseUser(json);
					if (item != null) users.add(item);
				}
				else
				{
					JSONArray arr = json.getJSONArray("items");
					if (arr != null)
					{
						for(int i = 0; i < arr.size(); i++)
						{
							item = parseUser(arr.getJSONObject(i));
							if (item != null) users.add(item);
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		else users = null;
	}
}
