/*
 * Item click listener for the traffic list. It selects the tapped event's index on the screen,
 * then hides the list panel.
 */
package nortador.extservice;

import android.view.View;
import android.widget.AdapterView;

final class TmcItemClickListener implements AdapterView.OnItemClickListener {
    final ui_TMC tmc;

    TmcItemClickListener(ui_TMC tmc) {
        this.tmc = tmc;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The click position indexes the same shared list the adapter draws from, so row and event
        // line up.
        TmcEvent event = (TmcEvent)ui_TMC.trafficEvents.get(position);
        if(event != null) {
            this.tmc.selectIndex(position);
            this.tmc.hidePanel();
        }
    }
}
