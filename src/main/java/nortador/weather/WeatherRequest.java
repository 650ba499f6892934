/*
 * Background request that fetches and parses weather for location; success is set even when
 * parsing yields null weather, while an empty location leaves it unset.
 */
package nortador.weather;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.base.FailableRequest;

public class WeatherRequest extends FailableRequest {
	public String location;
	public WeatherInfo weather = null;
	public Forecast vehicle = null;
	
	@Override
	protected final void performWork() {
		if (location != null && location.length() != 0) {
			JSONObject jobj = WeatherUtil.fetchWeatherJson(location);
			WeatherInfo weather = WeatherInfo.parseWeather(jobj);

			this.weather = weather;
			this.setSuccess(true);
		}
	}

}
