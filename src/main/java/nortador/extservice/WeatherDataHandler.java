/*
 * Callback run when weather data arrives. It refreshes the list adapter if one exists, then
 * updates the screen's other views.
 */
package nortador.extservice;

import nortador.frame.base.Callback;

final class WeatherDataHandler implements Callback {
    final ui_Weather weather;

    WeatherDataHandler(ui_Weather weather) {
        this.weather = weather;
    }

    @Override
    public final void exec(Object result) {
        // adapter may still be null here; updateViews runs either way.
        if(this.weather.adapter != null) {
            this.weather.adapter.notifyDataSetChanged();
        }

        this.weather.updateViews();
    }
}
