/*
 * Caches the indicator, title and value views of one ItemAdapter row so that recycled rows skip
 * the view lookups.
 */
package nortador.idcheck;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    public ImageView indicator;
    final ItemAdapter adapter;
    public TextView titleView;
    public TextView valueView;

    private ItemViewHolder(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is not used; it only lets package classes reach the private constructor.
     */
    ItemViewHolder(ItemAdapter adapter, byte marker) {
        this(adapter);
    }

}
