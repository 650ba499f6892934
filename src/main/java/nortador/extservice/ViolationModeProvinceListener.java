/*
 * Toggle listener that opens the city step of the chooser. Unchecking hides the grid; checking
 * first requires a province label on chkProvince.
 */
package nortador.extservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import nortador.frame.util.CommonUtils;

final class ViolationModeProvinceListener implements CompoundButton.OnCheckedChangeListener {
    final ui_ViolationQuery query;

    ViolationModeProvinceListener(ui_ViolationQuery query) {
        this.query = query;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if(!checked) {
            this.query.layGrid.setVisibility(View.GONE);
        }
        else {
            String province = this.query.chkProvince.getText().toString();
            // With no province label yet, it shows a prompt to pick one and unchecks chkCity, so
            // the city step doesn't start.
            if(TextUtils.isEmpty(province)) {
                CommonUtils.showToast(this.query, "请选择省份");
                this.query.chkCity.setChecked(false);
            }
            else {
                // Otherwise chkProvince is unchecked so only one step stays active. The adapter
                // then switches to mode 1, and the grid refreshes with cityList entries.
                this.query.chkProvince.setChecked(false);
                this.query.gridAdapter.mode = 1;
                ui_ViolationQuery.refreshGrid(this.query);
            }
        }

    }
}
