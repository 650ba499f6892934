/*
 * Callback that stores the city chosen in the weather picker on the screen, then refreshes the
 * weather.
 */
package nortador.extservice;

import nortador.frame.base.Callback;
import nortador.ui.YxdSelectCity;

final class WeatherCityPicked implements Callback {
    final ui_Weather weather;

    WeatherCityPicked(ui_Weather weather) {
        this.weather = weather;
    }

    @Override
    public final void exec(Object result) {
        // The city is set first so that refreshWeather sees the new value.
        this.weather.city = ((YxdSelectCity)result).getCity();
        ui_Weather.refreshWeather(this.weather);
    }
}
