// Stand-in for the native freight client (see the class comment below).
package com.gxt.fet;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import nortador.citydata.CityData;
import nortador.citydata.CityItem;
import nortador.frame.util.CommonUtils;

/**
 * Stand-in: a Java replacement of the native freight client (the app links a JNI library under
 * this name). It carries only the static calls the app makes. Locations and message sites come
 * from the app's own CityData, item lists from the app's string arrays; the account calls go to
 * the freight server at the host given to FmpcSetSvr, over HTTP on port 6299 (paths /fmp/...,
 * JSON replies).
 * <p>
 * Location ids: province code &lt;&lt; 16, plus the city's last two digits &lt;&lt; 8, plus the
 * county's place (from 1) in its city. So id &gt;&gt;&gt; 16 is the province code. Message site ids
 * are CityData city codes.
 */
public final class FmpClientF {
	/** The freight server when none is set. */
	static final String DEFAULT_SERVER = "client.example";
	static final int PORT = 6299;

	static final int ERR_NETWORK = -1;
	static final int ERR_NO_USER = 1;
	static final int ERR_PASSWORD = 2;
	static final int ERR_OUTDATED = 3;
	static final int ERR_NOT_LOGGED_IN = 4;
	static final int ERR_NO_ITEM = 5;

	/** Municipalities: their province has one city of the same name. */
	static final String URBAN = "市区", RURAL = "辖县";

	private static String server = DEFAULT_SERVER;
	private static Context context;
	private static JSONObject user;
	private static int locMatch = 0;
	/** The last GPS position set and its city code, kept from before the login too and reported at the login. */
	private static Object[] gpsReport;
	private static int gpsCity = 0;

	private FmpClientF() {
	}

	public static void FmpcSetSvr(String host) {
		server = TextUtils.isEmpty(host) ? DEFAULT_SERVER : host.trim();
	}

	public static void FmpcInit(Context ctx, String cacheDir) {
		if (ctx != null)
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static String FmpcGetSvr() {
		return server;
	}

	public static int FmpcUserLogin(String userName, String password) {
		String version = context != null ? CommonUtils.getVersionName(context) : "";
		JSONObject reply = call("login", "user", userName, "pwd", password, "ver", version);
		int code = reply == null ? ERR_NETWORK : reply.getIntValue("code");
		user = code == 0 ? reply : null;
		locMatch = matchOf(gpsCity);
		if (user != null && gpsReport != null)
			report("gps", gpsReport);
		return code;
	}

	public static String FmpcUserInfo() {
		JSONObject info = new JSONObject();
		if (user != null) {
			info.put("real_name", user.getString("real_name"));
			info.put("id", user.getString("id"));
			info.put("msg_site", user.getIntValue("site"));
		}
		return info.toJSONString();
	}

	public static String FmpcUserTel() {
		return user == null ? "" : user.getString("tel");
	}

	public static int FmpcUserSite() {
		return user == null ? 0 : user.getIntValue("site");
	}

	public static int FmpcUserLevel() {
		return user == null ? 0 : user.getIntValue("level");
	}

	public static int FmpcAgentSite() {
		return user == null ? 0 : user.getIntValue("agent_site");
	}

	public static String FmpcAgentTel() {
		return user == null ? "" : user.getString("agent_tel");
	}

	/** Remaining paid days, as the server gave them at login. */
	public static int FmpcUserDays() {
		return user == null ? 0 : user.getIntValue("days");
	}

	/** 0 unknown, 1 the reported city is the registered one, 2 it is not. */
	public static int FmpcUserLocMatch() {
		return locMatch;
	}

	public static void FmpcSetGps(int mnc, int lac, int cid, double lat, double lng, String province, String city, String county) {
		int code = CityData.lookupCityCode(city);
		gpsCity = code;
		gpsReport = new Object[] {"mnc", mnc, "lac", lac, "cid", cid, "lat", lat, "lng", lng, "city", code};
		if (user == null)
			return;
		locMatch = matchOf(code);
		report("gps", gpsReport);
	}

	private static int matchOf(int cityCode) {
		return user == null || cityCode <= 0 ? 0 : cityCode == FmpcUserSite() ? 1 : 2;
	}

	public static void FmpcSetLbs(int mnc, int lac, int cid, int signal, int time) {
		if (user != null)
			report("lbs", "mnc", mnc, "lac", lac, "cid", cid, "sig", signal, "time", time);
	}

	public static String ErrMsg(int code) {
		switch (code) {
		case 0:
			return "成功";
		case ERR_NETWORK:
			return "无法连接服务器，请检查网络设置";
		case ERR_NO_USER:
			return "用户名不存在";
		case ERR_PASSWORD:
			return "密码错误";
		case ERR_OUTDATED:
			return "客户端版本太旧";
		case ERR_NOT_LOGGED_IN:
			return "尚未登录";
		case ERR_NO_ITEM:
			return "信息不存在或已删除";
		default:
			return "未知错误(" + code + ")";
		}
	}

	public static int ErrIsOutdated(int code) {
		return code == ERR_OUTDATED ? 1 : 0;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 信息站点：CityData 的城市编号

	public static String MsgSiteIdToName(int id) {
		String name = id >= 100 ? CityData.getNameByCode(id) : null;
		return name == null ? "" : name;
	}

	/** A city's name, alone or after its province's (as the site pickers give it). */
	public static int MsgSiteNameToId(String name) {
		CityItem city = TextUtils.isEmpty(name) ? null : findCity(name);
		return city == null ? 0 : city.code;
	}

	/** "" gives the provinces, a province its cities. */
	public static String[] MsgSiteGetChildren(String parent) {
		if (TextUtils.isEmpty(parent))
			return CityData.getProvinceNames();
		int province = CityData.lookupProvinceCode(parent);
		return province <= 0 ? new String[0] : names(CityData.getChildren(province, 0));
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 地区树

	/**
	 * "" gives the provinces; a province its cities (a municipality gives 市区 and 辖县); a
	 * province and city name joined, or a city alone, gives the counties.
	 */
	public static String[] LocGetChildren(String parent) {
		if (TextUtils.isEmpty(parent))
			return CityData.getProvinceNames();
		int province = CityData.lookupProvinceCode(parent);
		if (province > 0) {
			List cities = CityData.getChildren(province, 0);
			if (isMunicipality(province, cities))
				return new String[] { URBAN, RURAL };
			return names(cities);
		}
		CityItem city = findCity(parent);
		if (city == null || parent.endsWith(RURAL))
			return new String[0];
		return names(CityData.getChildren(city.code, 1));
	}

	public static int LocNameToId(String name) {
		if (TextUtils.isEmpty(name))
			return 0;
		int province = CityData.lookupProvinceCode(name);
		if (province > 0)
			return province << 16;
		CityItem city = findCity(name);
		if (city != null)
			return cityId(city.code);
		for (CityItem county : (List<CityItem>) CityData.counties) {
			// A county alone, or after its own city's name.
			CityItem parent = name.endsWith(county.name) && name.length() > county.name.length()
					? findCity(name.substring(0, name.length() - county.name.length())) : null;
			if (name.equals(county.name) || parent != null && parent.code == county.code) {
				List siblings = CityData.getChildren(county.code, 1);
				for (int i = 0; i < siblings.size(); i++)
					if (((CityItem) siblings.get(i)).name.equals(county.name))
						return cityId(county.code) | (i + 1);
			}
		}
		return 0;
	}

	public static String LocIdToName(int id) {
		int province = id >>> 16;
		int city = province * 100 + ((id >> 8) & 0xff);
		int county = id & 0xff;
		String provinceName = CityData.getNameByCode(province);
		if (provinceName == null)
			return "";
		if ((id & 0xffff) == 0)
			return provinceName;
		String cityName = CityData.getNameByCode(city);
		if (cityName == null)
			return "";
		if (county == 0)
			return cityName;
		List counties = CityData.getChildren(city, 1);
		return county <= counties.size() ? ((CityItem) counties.get(county - 1)).name : "";
	}

	private static int cityId(int cityCode) {
		return (cityCode / 100) << 16 | (cityCode % 100) << 8;
	}

	private static boolean isMunicipality(int province, List cities) {
		return cities.size() == 1
				&& ((CityItem) cities.get(0)).name.equals(CityData.getNameByCode(province));
	}

	/** A city by its name, by province + city, or a municipality's 市区/辖县. */
	private static CityItem findCity(String name) {
		int code = CityData.lookupCityCode(name);
		if (code < 100)
			for (String province : CityData.getProvinceNames()) {
				if (!name.startsWith(province) || name.length() == province.length())
					continue;
				String rest = name.substring(province.length());
				if (rest.equals(URBAN) || rest.equals(RURAL))
					rest = province;
				code = CityData.lookupCityCode(rest);
				if (code >= 100)
					break;
			}
		return code < 100 ? null : CityData.findEntry(code);
	}

	private static String[] names(List items) {
		String[] r = new String[items.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = ((CityItem) items.get(i)).name;
		return r;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 资源与电话

	/** An item list from the app's string arrays. */
	public static String[] ResStrGetArray(String name) {
		if (context == null || TextUtils.isEmpty(name))
			return new String[0];
		int id = context.getResources().getIdentifier(name, "array",
				context.getPackageName());
		return id == 0 ? new String[0] : context.getResources().getStringArray(id);
	}

	/** The phone numbers in a text; one empty entry when there is none. */
	public static String[] TelStrToArray(String text) {
		String tels = CommonUtils.extractPhoneNumbers(text == null ? "" : text);
		return (tels == null ? "" : tels).split(",");
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 信息条目

	/** title, category, detail, record id; a row of the current result is read without the server. */
	public static String[] FmpcResultItem(int itemId) {
		synchronized (result) {
			for (String[] row : result)
				if (row.length >= 4 && row[3].equals(String.valueOf(itemId)))
					return row;
		}
		return fields(call("item", "id", itemId));
	}

	/** [state text, owner phone]; empty on failure. */
	public static String[] FmpcResultItemTelR(int recordId) {
		return fields(call("itemtel", "rec", recordId, "user", userId()));
	}

	/** action 1 deal, 2 delete; 0 OK, else an error code. */
	public static int FmpcResultSetState(int recordId, int action) {
		JSONObject reply = call("itemstate", "rec", recordId, "act", action, "user", userId());
		return reply == null ? ERR_NETWORK : reply.getIntValue("code");
	}

	public static String FmpcResultItemUser(String phone) {
		JSONObject reply = call("itemuser", "tel", phone);
		return reply == null || reply.getString("text") == null ? "" : reply.getString("text");
	}

	private static String userId() {
		return user == null ? "" : user.getString("id");
	}

	private static String[] fields(JSONObject reply) {
		JSONArray a = reply == null ? null : reply.getJSONArray("fields");
		return a == null ? new String[0] : a.toArray(new String[a.size()]);
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 货源信息：搜索结果按页取回，保存在客户端

	/** The criteria of the current result, and its rows: title, category, detail, record id, time. */
	private static Object[] query;
	private static int page;
	private static final List<String[]> result = new ArrayList<String[]>();

	/**
	 * Starts a result: site 0 is every site; category 0 mixed, 1 car, 2 cargo; matchFrom keeps the
	 * messages leaving from the site's city; any OR key and every AND key ("\r\n" between keys)
	 * must be in the text. Gives the rows of the first page, or an error code below 0.
	 */
	public static int FmpcMsgSearch(int site, int category, boolean matchFrom, String orKeys, String andKeys) {
		query = new Object[] { "site", site, "cat", category, "from", matchFrom ? 1 : 0, "or",
				orKeys == null ? "" : orKeys, "and", andKeys == null ? "" : andKeys, "page", 0 };
		synchronized (result) {
			result.clear();
		}
		page = -1;
		return FmpcResultNext();
	}

	/** Fetches the next page of the result: its rows, 0 at the end, or an error code below 0. */
	public static int FmpcResultNext() {
		if (query == null)
			return 0;
		query[query.length - 1] = page + 1;
		JSONObject reply = call("search", query);
		if (reply == null)
			return ERR_NETWORK;
		JSONArray rows = reply.getJSONArray("items");
		synchronized (result) {
			for (int i = 0; rows != null && i < rows.size(); i++)
				result.add(rows.getJSONArray(i).toArray(new String[0]));
		}
		page++;
		return rows == null ? 0 : rows.size();
	}

	public static int FmpcResultCount() {
		synchronized (result) {
			return result.size();
		}
	}

	/** A row of the current result: title, category, detail, record id, time. */
	public static String[] FmpcResultGet(int index) {
		synchronized (result) {
			return index >= 0 && index < result.size() ? result.get(index) : new String[0];
		}
	}

	/** Publishes a message (category 1 car, 2 cargo) on a site; 0 OK, else an error code. */
	public static int FmpcMsgPut(int category, int site, int from, String to, String haveName, String haveNum,
			String haveUnit, String needName, String needNum, String needUnit, String comment, String tel,
			int repeatMinutes, int repeatCount) {
		JSONObject reply = call("put", "user", userId(), "cat", category, "site", site, "from", from, "fromname",
				LocIdToName(from), "to", to, "have", haveName + haveNum + haveUnit, "need", needName + needNum + needUnit,
				"comment", comment, "tel", tel, "repeat", repeatMinutes, "times", repeatCount);
		return reply == null ? ERR_NETWORK : reply.getIntValue("code");
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 与服务器通信

	/** Position reports are sent on their own thread; nothing waits for them. */
	private static void report(final String op, final Object... params) {
		final Object[] all = new Object[params.length + 2];
		all[0] = "user";
		all[1] = userId();
		System.arraycopy(params, 0, all, 2, params.length);
		new Thread(new Runnable() {
			public void run() {
				call(op, all);
			}
		}).start();
	}

	/** GET http://server:6299/fmp/op?name=value...; null when the server can't be reached. */
	static JSONObject call(String op, Object... params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder url = new StringBuilder("http://").append(server).append(':').append(PORT)
					.append("/fmp/").append(op);
			for (int i = 0; i + 1 < params.length; i += 2)
				url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
			conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			return JSONObject.parseObject(new String(out.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
