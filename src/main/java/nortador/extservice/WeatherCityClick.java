/*
 * Click listener that opens the weather screen's city picker.
 */
package nortador.extservice;

import android.view.View;

final class WeatherCityClick implements View.OnClickListener {
    final ui_Weather weather;

    WeatherCityClick(ui_Weather weather) {
        this.weather = weather;
    }

    @Override
    public final void onClick(View view) {
        ui_Weather.showCityPicker(this.weather);
    }
}
