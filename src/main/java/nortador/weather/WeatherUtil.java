/*
 * Loads weather summaries for a place name. Same-day entries are served from a static in-memory
 * cache; otherwise it schedules a WeatherRequest whose CacheCallback stores the result.
 * fetchWeatherJson performs the HTTP call and the JSON parse for that request.
 */
package nortador.weather;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import nortador.frame.base.Callback;
import nortador.frame.base.RequestHost;
import nortador.frame.net.HttpFetchTask;
import nortador.frame.net.HttpUtil;
import nortador.frame.util.DateUtils;

public final class WeatherUtil {

	protected static HashMap cache = null;

	public static JSONObject fetchWeatherJson(String location) {
		JSONObject r = null;

		try {
			// If encoding fails, the raw name is sent unencoded.
			location = URLEncoder.encode(location, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
		}

		String url = String
				.format("http://api.map.baidu.com/telematics/v3/weather?location=%s&output=json&ak=YOUR_BAIDU_AK",
						location);

		try {
			HttpFetchTask stat = new HttpFetchTask();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			if (HttpUtil.downloadStream(url, buffer, stat)) {
				String text = null;
				// Uses the charset the response reported, falling back to the platform default.
				if (stat.charset != null && stat.charset.length() != 0) {
					text = buffer.toString(stat.charset);
				} else {
					text = buffer.toString();
				}
				
				// Replies shorter than three characters are not parsed, and parse failures leave
				// null.
				if(text!=null && text.length()>=3)
				{
					try {
						r = JSONObject.parseObject(text);
					} catch (Exception err) {
						err.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
		}

		return r;
	}

	public static String getWeather(Context ctx, String location, Callback cb) {
		return loadWeather(ctx, location, 0, false, cb);
	}
	
	public static String loadWeather(Context ctx, String location, int delayed, boolean forcing, Callback cb) {

		String r = null;

		if (location == null || location.length() == 0)
			return null;

		// Names ending in 市 or 县 lose that character, so both spellings share one cache key.
		char lastChar = location.charAt(location.length() - 1);
		if (lastChar == '市' || lastChar == '县') {
			location = location.substring(0, location.length() - 1);
		}

		if (!forcing && cache != null) {
			WeatherInfo wi = (WeatherInfo) cache.get(location);
			if (wi != null) {
				int delta = DateUtils.diffDays(wi.updateTime,
						System.currentTimeMillis());
				// A cached entry is reused only on the day it was parsed; the callback then gets
				// the WeatherInfo itself, and the summary is returned at once.
				if (delta <= 0) {
					if (cb != null)
						cb.exec(wi);
					return wi.getSummary();
				} else {
					cache.remove(location);
				}
			}
		}

		CacheCallback cacheCb = new CacheCallback(cb);

		if (location == null) {
		} else {
			WeatherRequest req = new WeatherRequest();
			req.location = location;
			req.callback = cacheCb;
			req.context = null;
			req.owner = null;

			req.context = ctx;
			// On this network path the method returns null, and cb later receives the
			// WeatherRequest rather than a WeatherInfo.
			RequestHost.executeDelayed(null, req, delayed);

		}

		return r;
	}

	protected static void initCache() {
		if (cache == null)
			cache = new HashMap();
	}

}
