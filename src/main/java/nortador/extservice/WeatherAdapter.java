/*
 * List adapter over the forecasts in the static ui_Weather.weatherData, which WeatherCallback
 * replaces. The count and the items read that shared field on every call, so a null value yields
 * an empty list. Rows are inflated by layout name, and their four views are cached in a
 * WeatherViewHolder tag.
 */
package nortador.extservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 天气预报适配器
 */
public final class WeatherAdapter extends BaseAdapter {
    protected LayoutInflater inflater = null;
    final ui_Weather owner;

    public WeatherAdapter(ui_Weather weather, Context context) {
        owner = weather;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return ui_Weather.weatherData == null ? 0 : ui_Weather.weatherData.getForecastCount();
    }

    @Override
    public final Object getItem(int position) {
        return ui_Weather.weatherData == null ? null : ui_Weather.weatherData.getForecast(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        nortador.weather.ForecastItem data = (nortador.weather.ForecastItem) getItem(pos);
        WeatherViewHolder tag = null;
        // A recycled view is reused only if it carries a holder; otherwise a new row is inflated
        // and replaces convertView.
        if (convertView != null && convertView.getTag() != null)
            tag = (WeatherViewHolder) convertView.getTag();
        if (tag == null) {
            tag = new WeatherViewHolder(this, (byte) 0);
            convertView = nortador.frame.util.ResUtils.inflateLayoutByName(inflater, "lst_nearuser_item");
            tag.image = (ImageView) nortador.frame.util.ResUtils.findChildViewByName(convertView, "image");
            tag.title = (TextView) nortador.frame.util.ResUtils.findChildViewByName(convertView, "title");
            tag.value = (TextView) nortador.frame.util.ResUtils.findChildViewByName(convertView, "value");
            tag.time = (TextView) nortador.frame.util.ResUtils.findChildViewByName(convertView, "time");
            convertView.setTag(tag);
        }
        // A null forecast leaves the views untouched, so a recycled row keeps its earlier content.
        if (data != null) {
            tag.image.setImageBitmap(ui_Weather.getWeatherIcon(data.icon));
            tag.title.setText(data.title);
            tag.value.setText(data.value + "," + data.subValue);
            tag.time.setText(data.time);
        }
        return convertView;
    }
}
