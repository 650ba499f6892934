/*
 * Callback that starts CellLocator.locate for the weather screen, handing the outcome to a
 * CityLocateCallback tied to this handler.
 */
package nortador.extservice;

import nortador.frame.base.Callback;
import nortador.location.CellLocator;

final class WeatherLocateHandler implements Callback {
    final ui_Weather weather;

    WeatherLocateHandler(ui_Weather weather) {
        this.weather = weather;
    }

    @Override
    public final void exec(Object result) {
        CellLocator.locate(this.weather, new CityLocateCallback(this));
    }
}
