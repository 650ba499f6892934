/*
 * Asks for delete confirmation on a tapped row of the pending list.
 */
package nortador.idcheck;

import android.view.View;
import android.widget.AdapterView;

final class ResultSecondItemClickListener implements AdapterView.OnItemClickListener {
    final ui_Check_XSZ_Result owner;

    ResultSecondItemClickListener(ui_Check_XSZ_Result owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // clickable is unboxed here. The summary row has it false, so it can never be deleted.
        if (((ResultRow)this.owner.pendingAdapter.items.get(paramInt)).clickable)
            this.owner.confirmDelete((ResultRow)this.owner.pendingAdapter.items.get(paramInt));
    }
}
