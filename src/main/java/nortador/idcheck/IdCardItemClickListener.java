/*
 * Sends each tap on a row of the ID card list to that item's own callback, passing the tapped item
 * as the argument.
 */
package nortador.idcheck;

import android.view.View;
import android.widget.AdapterView;

final class IdCardItemClickListener implements AdapterView.OnItemClickListener {
    final ui_IDCardInfo owner;

    IdCardItemClickListener(ui_IDCardInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // Rows without a callback do nothing when tapped, including separators built by the
        // no-argument TextItem constructor.
        if (((ListItem)this.owner.items.get(paramInt)).callback != null)
            ((ListItem)this.owner.items.get(paramInt)).callback.exec(this.owner.items.get(paramInt));
    }
}
