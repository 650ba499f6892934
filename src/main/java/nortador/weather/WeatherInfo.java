/*
 * Parses a Baidu weather JSON reply into a city name, a parse timestamp and a list of daily
 * Forecast objects, and formats forecasts as text. parseWeather drives the work and turns each
 * day's picture URLs into icon codes through a lazily built static file-name table. updateTime is
 * the local parse time, which WeatherUtil compares with now to expire cached entries.
 */
package nortador.weather;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeatherInfo implements Serializable {
	private static HashMap s_Map = null;
	
	/**
	 * Returns -1 for a null or empty URL; otherwise it returns the code for the lower-cased file
	 * name, falling back to 2 for names not in the table.
	 */
	private static int iconCode(String url)
	{
		int r = -1;
		
		if(url !=null && url.length() !=0)
		{
			int startIndex = url.lastIndexOf("/");
			// Only the part after the last slash is looked up, so any host or path works.
			if(startIndex > 0)
				url = url.substring(startIndex + 1);
			
			url = url.toLowerCase();
			
			if(s_Map == null)
			{
				s_Map = new HashMap();
				
				s_Map.put("duoyun.png", 1);
				s_Map.put("leizhenyu.png", 4);
				s_Map.put("zhongyu.png", 8);
				
				s_Map.put("yin.png", 2);
				s_Map.put("zhenyu.png", 3);
				s_Map.put("qing.png", 0);
				s_Map.put("yujiaxue.png", 19);
				s_Map.put("xiaoyu.png", 7);
				s_Map.put("dayu.png", 9);
				s_Map.put("baoyu.png", 10);
				s_Map.put("dabaoyu.png", 11);
				s_Map.put("tedabaoyu.png", 12);
				s_Map.put("zhenxue.png", 13);
				s_Map.put("xiaoxue.png", 14);
				s_Map.put("zhongxue.png", 15);
				s_Map.put("daxue.png", 16);
				s_Map.put("baoxue.png", 17);
				s_Map.put("wu.png", 18);
				s_Map.put("dongyu.png", 21);
				s_Map.put("shachenbao.png", 20);
				s_Map.put("qiangshachenbao.png", 32);
				s_Map.put("mai.png", 18);
			
			}
			
			Integer i = (Integer)s_Map.get(url);
			if(i != null)
				r = i.intValue();
			else	
				r = 2;
		}
			
		return r;
	}

	/**
	 * 城市
	 */
	public String city;
	/**
	 * 更新时间
	 */
	public long updateTime = 0;

	public List forecasts = null;

	/**
	 * Returns null for a null forecast; tempHiLow adds the 温度 prefix and ℃ unit around the
	 * temperature, otherwise the three fields are just comma-joined.
	 */
	public static String formatForecast(Forecast value, boolean tempHiLow) {
		String r = null;
		if (value != null) {
			r = tempHiLow ? String.format("%s,温度:%s℃,%s", value.weather,
					value.temperature, value.wind) : String.format("%s,%s,%s",
					value.weather, value.temperature, value.wind);
		}

		return r;
	}

	public static WeatherInfo parseWeather(JSONObject jobj) {
		WeatherInfo r = null;
		if (jobj != null) {
			try {
				// Only a reply with error 0 and non-empty results and weather_data yields an
				// object, and only the first result is read.
				if (jobj.getIntValue("error") == 0) {
					JSONArray results = jobj.getJSONArray("results");
					if (results != null && results.size() != 0) {
						JSONObject result = results.getJSONObject(0);
						JSONArray weatherData = result
								.getJSONArray("weather_data");
						if (weatherData != null && weatherData.size() != 0) {
							WeatherInfo wi = new WeatherInfo();
							wi.city = result.getString("currentCity");
							wi.updateTime = System.currentTimeMillis();

							wi.forecasts = new ArrayList();
							for (int i = 0; i < weatherData.size(); i++) {
								JSONObject forecast = weatherData
										.getJSONObject(i);

								Forecast f = new Forecast();
								f.date = forecast.getString("date");
								String pic = forecast.getString("dayPictureUrl");
								f.dayPicture = iconCode(pic);
								
								pic = forecast.getString("nightPictureUrl");
								f.nightPicture = iconCode(pic);
								
								f.weather = forecast.getString("weather");
								f.wind = forecast.getString("wind");
								f.temperature = forecast.getString("temperature");
								f.fillDisplay();

								wi.forecasts.add(f);
							}

							// r is assigned only after every day has parsed, so an exception
							// midway returns null rather than a partial object.
							r = wi;

						}
					}

				}
			} catch (Exception e) {
			}

		}

		return r;
	}

	public final int getForecastCount() {
		return forecasts == null ? 0 : forecasts.size();
	}

	public final Forecast getForecast(int day) {
		// day must be non-negative; a day past the end returns null.
		return (forecasts == null || day > (forecasts.size() - 1)) ? null
				: (Forecast) forecasts.get(day);
	}

	public final String getSummary() {
		Forecast t = getForecast(0);
		return formatForecast(t, false);
	}

}
