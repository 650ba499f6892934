/*
 * Shows a city's weather. onCreate restores the last city from preferences, binds the views and
 * draws whatever the static weatherData already holds, loading only when it holds nothing.
 * loadWeather picks a city and hands it to WeatherUtil with a WeatherCallback, and the static
 * helpers let button and picker callbacks refresh or change the city. onDestroy saves the city for
 * the next launch.
 */
package nortador.extservice;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nortador.citydata.CityData;
import nortador.friend.OnlineResources;
import nortador.frame.base.ResourceCache;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;
import nortador.ui.YxdSelectCity;
import nortador.weather.Forecast;
import nortador.weather.WeatherInfo;
import nortador.weather.WeatherUtil;

public class ui_Weather extends YxdActivity {

	private RelativeLayout contentLayout;
	ProgressBar progressBar;
	private TextView realTimeText;
	private TextView cityText;
	private TextView dateText;
	private TextView tempText;
	private TextView notesText;
	private Button changeCityButton;
	private Button refreshButton;
	private ImageView weatherImage;
	private ListView listView;
	/**
	 * Static, so it outlives the activity: a reopened screen shows the previous data at once and
	 * skips the automatic load.
	 */
	static WeatherInfo weatherData = null;
	WeatherAdapter adapter;
	String city = null;
	private final String prefsName = "ui_svr_weather";
	private static String imageRoot = null;

	/**
	 * 根据图标索引，获取本地天气图标图片资源
	 */
	public static Bitmap getWeatherIcon(int index) {
		String picName;
		// Indexes 0 to 31 map to their own file, e.g. 7 gives b7.png; anything else, such as -1 or
		// 40, falls back to b99.png.
		if (index >= 0 && index < 32) {
			picName = String.format("b%d.png", index);
		} else {
			picName = "b99.png";
		}
		// The in-memory cache is tried first; on a miss the file is decoded from the weather
		// resource folder and stored under the same name.
		Bitmap bmp = ResourceCache.getBitmap(picName);
		if (bmp == null) {
			if (imageRoot == null)
				imageRoot = OnlineResources.getWeatherResPath();
			bmp = BitmapFactory.decodeFile(imageRoot + picName);
			ResourceCache.putBitmap(picName, bmp);
		}
		return bmp;
	}

	// 供回调类刷新天气
	static void refreshWeather(ui_Weather weather) {
		weather.loadWeather(true);
	}

	void loadWeather(boolean syncTime) {
		// With no saved or chosen city, a positive menu id other than 88888 is turned into a city
		// name through CityData; otherwise a fixed default city is used.
		if (TextUtils.isEmpty(city)) {
			if (ServiceMenu.getMenuId() != 88888 &&  ServiceMenu.getMenuId() > 0){
				city = CityData.getNameByCode(ServiceMenu.getMenuId());
			}
			else
				city = "深圳";
		}
		// Re-checked after the lookup; an empty result shows a toast instead of starting a load.
		if (!TextUtils.isEmpty(city)) {
			progressBar.setVisibility(View.VISIBLE);
			WeatherUtil.loadWeather(this, city, 100, syncTime, new WeatherCallback(this));
		} else {
			CommonUtils.showToast(this, "还未定位到您的城市，请选择城市");
		}
	}

	final void updateViews() {
		progressBar.setVisibility(View.GONE);
		// Content stays hidden when there is no data, no forecast, or an update time of 0, the
		// last of which guards the date line below.
		if (weatherData == null || weatherData.getForecastCount() == 0 || weatherData.updateTime == 0) {
			contentLayout.setVisibility(View.GONE);
		} else {
			cityText.setText(weatherData.city);
			// Gives month/day, e.g. 3/8, then a full-width space and the weekday name of the
			// update time.
			dateText.setText(DateFormat.format("M/d", weatherData.updateTime) + "　"
					+ DateUtils.getWeekdayName(weatherData.updateTime));
			Forecast f = weatherData.getForecast(0);
			if (f != null) {
				tempText.setText(f.highTemp + ", " + f.lowTemp + ", " + f.weather);
				if (f.windDirection != null && f.windDirection.length() > 0)
					notesText.setText(f.windDirection + "," + f.windLevel);
				else
					notesText.setText(f.windLevel);
				weatherImage.setImageBitmap(ui_Weather.getWeatherIcon(f.iconId));
				realTimeText.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	// 弹出城市选择框
	static void showCityPicker(ui_Weather weather) {
		new YxdSelectCity(weather, weather.city, "当前城市", false, new WeatherCityPicked(weather),
				new WeatherLocateHandler(weather)).show();
	}

	@Override
	public int getContentView() {
		return ResUtils.getResourceId(this, "layout", "ui_svr_weather");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The exists flag is written only by onDestroy, so on a first launch city stays null and
		// loadWeather falls through to its default logic.
		SharedPreferences prefs = this.getSharedPreferences(prefsName, 0);
		if (prefs.getBoolean("exists", false)){
			city = prefs.getString("city", null);
		}
		contentLayout = (RelativeLayout) ResUtils.findViewByName(this, "lay_content");
		progressBar = (ProgressBar) ResUtils.findViewByName(this, "progressBar");

		realTimeText = (TextView) ResUtils.findViewByName(this, "tvRealTime");
		cityText = (TextView) ResUtils.findViewByName(this, "tvWeatherCity");
		dateText = (TextView) ResUtils.findViewByName(this, "tvWeatherDate");
		tempText = (TextView) ResUtils.findViewByName(this, "tvTempInfo");
		notesText = (TextView) ResUtils.findViewByName(this, "tvNotes");
		changeCityButton = (Button) ResUtils.findViewByName(this, "btnChangeCity");
		refreshButton = (Button) ResUtils.findViewByName(this, "btnRefresh");
		weatherImage = (ImageView) ResUtils.findViewByName(this, "imgWeather");
		listView = (ListView) ResUtils.findViewByName(this, "listview");

		adapter = new WeatherAdapter(this, this);
		listView.setAdapter(adapter);

		// Drawn before any load so static data from an earlier visit appears immediately; with no
		// data the content is hidden.
		updateViews();
		if (weatherData == null){
			loadWeather(false);
		}

		refreshButton.setOnClickListener(new WeatherRefreshClick(this));
		changeCityButton.setOnClickListener(new WeatherCityClick(this));

		OnlineResources.updateResources(this, "正在下载资源...", new WeatherDataHandler(this));
	}

	@Override
	public void onDestroy() {
		SharedPreferences.Editor prefs = this.getSharedPreferences(prefsName, 0).edit();
		prefs.putBoolean("exists", true);
		prefs.putString("city", city);
		prefs.commit();
		super.onDestroy();
	}
}
