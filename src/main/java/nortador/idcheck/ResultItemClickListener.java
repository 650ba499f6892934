/*
 * Opens the detail for a tapped row in the verified list.
 */
package nortador.idcheck;

import android.view.View;
import android.widget.AdapterView;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final ui_Check_XSZ_Result owner;

    ResultItemClickListener(ui_Check_XSZ_Result owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // clickable is unboxed here. The count summary row is not clickable, so tapping it does
        // nothing.
        if (((ResultRow)this.owner.verifiedAdapter.items.get(paramInt)).clickable)
            this.owner.loadDetail((ResultRow)this.owner.verifiedAdapter.items.get(paramInt));
    }
}
