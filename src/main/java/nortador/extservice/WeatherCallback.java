/*
 * Handles a weather fetch result: it hides the progress bar, stores the weather data in the static
 * ui_Weather.weatherData and refreshes the views. A null result or any other result type shows a
 * failure toast and leaves the stored data unchanged.
 */
package nortador.extservice;

import android.view.View;

final class WeatherCallback implements nortador.frame.base.Callback {
    final ui_Weather weather;

    WeatherCallback(ui_Weather weather) {
        this.weather = weather;
    }

    @Override
    public final void exec(Object result) {
        weather.progressBar.setVisibility(View.GONE);
        if (result == null) {
            nortador.frame.util.CommonUtils.showToast(weather, "获取天气信息失败");
            return;
        }
        // Classes are compared exactly, so a subclass of either type falls through to the failure
        // toast.
        if (result.getClass() == nortador.weather.WeatherInfo.class) {
            ui_Weather.weatherData = (nortador.weather.WeatherInfo) result;
        } else if (result.getClass() == nortador.weather.WeatherRequest.class) {
            ui_Weather.weatherData = ((nortador.weather.WeatherRequest) result).weather;
        } else {
            nortador.frame.util.CommonUtils.showToast(weather, "获取天气信息失败");
            return;
        }
        weather.updateViews();
    }
}
