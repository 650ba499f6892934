/*
 * Toggle listener for the chooser. Unchecking hides the grid. Checking unchecks chkCity, switches
 * the adapter to mode 0 and refreshes the grid.
 */
package nortador.extservice;

import android.view.View;
import android.widget.CompoundButton;

final class ViolationModeCarListener implements CompoundButton.OnCheckedChangeListener {
    final ui_ViolationQuery query;

    ViolationModeCarListener(ui_ViolationQuery query) {
        this.query = query;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if(!checked) {
            this.query.layGrid.setVisibility(View.GONE);
        }
        else {
            this.query.chkCity.setChecked(false);
            // mode is set before refreshGrid so the grid's count and labels come from
            // provinceList.
            this.query.gridAdapter.mode = 0;
            ui_ViolationQuery.refreshGrid(this.query);
        }
    }
}
