/*
 * Handles the result of a city lookup for WeatherLocateHandler's weather screen: an empty city
 * string shows an apology toast, otherwise the city is stored on the screen and then a weather
 * load is started.
 */
package nortador.extservice;

import android.text.TextUtils;

final class CityLocateCallback implements nortador.frame.base.Callback {
    final WeatherLocateHandler owner;

    CityLocateCallback(WeatherLocateHandler handler) {
        owner = handler;
    }

    @Override
    public final void exec(Object result) {
        String city = (String) result;
        if (TextUtils.isEmpty(city)) {
            nortador.frame.util.CommonUtils.showToast(owner.weather, "报歉，还没有定位到您的当前城市。");
            return;
        }
        owner.weather.city = city;
        owner.weather.loadWeather(true);
    }
}
