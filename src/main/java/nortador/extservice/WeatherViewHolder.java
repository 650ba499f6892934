/*
 * Caches a forecast row's icon, title, value and time views for WeatherAdapter; the byte-argument
 * constructor only delegates to the private one.
 */
package nortador.extservice;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 天气预报显示模板
 */
final class WeatherViewHolder {
    final WeatherAdapter owner;
    public ImageView image;
    public TextView title;
    public TextView value;
    public TextView time;

    private WeatherViewHolder(WeatherAdapter adapter) {
        owner = adapter;
    }

    WeatherViewHolder(WeatherAdapter adapter, byte ignored) {
        this(adapter);
    }
}
