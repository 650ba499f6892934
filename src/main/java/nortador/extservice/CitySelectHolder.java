/*
 * View holder that CitySelectAdapter keeps in a grid cell's tag, so a recycled cell reuses its
 * TextView without another lookup.
 */
package nortador.extservice;

import android.widget.TextView;

public final class CitySelectHolder {
    final CitySelectAdapter adapter;
    public TextView textView;

    public CitySelectHolder(CitySelectAdapter adapter) {
        super();
        this.textView = null;
        this.adapter = adapter;
    }
}
