/*
 * Plain row fields of a forecast list, filled by Forecast.fillDisplay.
 */
package nortador.weather;

/**
 * 天气预报列表的一行：图标、日期、天气、温度和风
 */
public class ForecastItem {
	public int icon;
	public String title;
	public String value;
	public String subValue;
	public String time;
}
