/*
 * Caches a POI row's dial icon and its title, value, distance and number text views in the row's
 * tag. PoiAdapter builds it through the two-argument constructor.
 */
package nortador.extservice;

import android.widget.ImageView;
import android.widget.TextView;

// 列表项
final class PoiViewHolder {
	public ImageView icon;
	public TextView title;
	public TextView value;
	public TextView distance;
	public TextView number;
	final PoiAdapter adapter;
	private PoiViewHolder(PoiAdapter adapter2){
		adapter = adapter2;
	}

	PoiViewHolder(PoiAdapter adapter2, byte marker){
		this(adapter2);
	}
}
