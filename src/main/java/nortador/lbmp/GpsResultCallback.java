/*
 * Turns a weather reply of one of three types into the string stored in ui_Gps_BaiduMap.weather,
 * then rebuilds the info text. Unrecognised types clear the weather.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.weather.ForecastData;
import nortador.weather.WeatherInfo;
import nortador.weather.WeatherRequest;

/**
 * 位置信息回调
 */
final class GpsResultCallback implements Callback {
    final ui_Gps_BaiduMap owner;

    GpsResultCallback(final ui_Gps_BaiduMap owner) {
        this.owner = owner;
    }

    @Override
    public final void exec(Object result) {
        // result is dereferenced directly, so callers must never pass null.
        if (result.getClass() == WeatherInfo.class) {
            owner.weather = ((WeatherInfo) result).getSummary();
        } else if (result.getClass() == WeatherRequest.class) {
            WeatherRequest w = (WeatherRequest) result;
            // Current weather is preferred. Without it, the vehicle forecast is formatted; with
            // neither, weather is cleared.
            if (w.weather != null) {
                owner.weather = w.weather.getSummary();
            } else if (w.vehicle != null) {
                owner.weather = WeatherInfo.formatForecast(w.vehicle, true);
            } else {
                owner.weather = null;
            }
        } else if (result.getClass() == ForecastData.class) {
            ForecastData v = (ForecastData) result;
            // A bare forecast is formatted with the same true flag as the forecast fallback above.
            owner.weather = WeatherInfo.formatForecast(v, true);
        } else {
            // Any other type clears weather, so the info text is rebuilt without a weather part.
            owner.weather = null;
        }

        // 显示信息
        owner.showInfoText(owner.detailText + owner.getLocationText() + owner.getWeatherText());
    }
}
