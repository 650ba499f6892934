/*
 * One day of forecast data. fillDisplay copies the raw fields into the inherited ForecastItem row
 * fields and splits temperature and wind for display, so it must run after the raw fields are set.
 */
package nortador.weather;

import java.io.Serializable;

/**
 * 一天的天气预报：接口返回的各项，以及界面显示用的拆分结果
 */
public class Forecast extends ForecastItem implements Serializable {
	public String date;
	public int dayPicture;
	public int nightPicture;
	public String weather;
	public String wind;
	public String temperature;

	public String highTemp;
	public String lowTemp;
	public String windDirection;
	public String windLevel;
	public int iconId;

	/**
	 * Fills the display fields from the parsed ones: "24 ~ 18℃" gives 24℃ and 18℃, "北风3-4级"
	 * gives 北风 and 3-4级, a wind without a level such as "微风" is all level.
	 */
	final void fillDisplay() {
		iconId = icon = dayPicture;
		title = date;
		value = weather;
		subValue = temperature;
		time = wind;
		if (temperature != null) {
			// With no '~', as in "20℃", split yields one piece, so high and low temperature both
			// become 20℃.
			String[] t = temperature.replace("℃", "").split("~");
			highTemp = t[0].trim() + "℃";
			lowTemp = t[t.length - 1].trim() + "℃";
		}
		// The level part must not be empty: "微风" has nothing after 风, so it takes the else branch
		// and windDirection keeps whatever value it had.
		if (wind != null && wind.matches(".*风.+")) {
			windDirection = wind.substring(0, wind.lastIndexOf('风') + 1);
			windLevel = wind.substring(wind.lastIndexOf('风') + 1);
		} else {
			windLevel = wind;
		}
	}
}
