/*
 * Grid tap handler for the province and city chooser. Which step runs depends on which of the two
 * toggles is checked.
 */
package nortador.extservice;

import android.view.View;
import android.widget.AdapterView;

final class ViolationCityItemClick implements AdapterView.OnItemClickListener {
    final ui_ViolationQuery query;

    ViolationCityItemClick(ui_ViolationQuery query) {
        this.query = query;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if(this.query.chkProvince.isChecked()) {
            // getItemText gives the tapped label for the adapter's current mode. Checking chkCity
            // afterwards fires that toggle's listener if its state changes.
            ui_ViolationQuery.chooseProvince(this.query, this.query.gridAdapter.getItemText(position));
            this.query.chkCity.setChecked(true);
        }
        else if(this.query.chkCity.isChecked()) {
            ui_ViolationQuery.chooseCity(this.query, position);
            // After a city is chosen by position, unchecking chkCity ends the selection.
            this.query.chkCity.setChecked(false);
        }

    }
}
