/*
 * Click listener that reloads the weather for the screen's current city. It uses refreshWeather,
 * the same call WeatherCityPicked makes after setting a city.
 */
package nortador.extservice;

import android.view.View;

final class WeatherRefreshClick implements View.OnClickListener {
    final ui_Weather weather;

    WeatherRefreshClick(ui_Weather weather) {
        this.weather = weather;
    }

    @Override
    public final void onClick(View view) {
        ui_Weather.refreshWeather(this.weather);
    }
}
