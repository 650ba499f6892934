/*
 * Caches the child views of one MixedItemAdapter row; image stays null when the holder was built
 * for a TextItem.
 */
package nortador.idcheck;

import android.widget.ImageView;
import android.widget.TextView;

final class MixedItemViewHolder {
    public ImageView indicator;
    public ImageView image;
    public TextView title;
    public TextView value;
    final MixedItemAdapter adapter;

    private MixedItemViewHolder(MixedItemAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is not used; it only lets package classes reach the private constructor.
     */
    MixedItemViewHolder(MixedItemAdapter adapter, byte marker) {
        this(adapter);
    }

}
