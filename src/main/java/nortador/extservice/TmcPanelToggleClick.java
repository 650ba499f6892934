/*
 * Click listener that toggles the traffic list panel. When layList is GONE it calls
 * applyLocationConfig, the same call a load with showAfterLoad makes; otherwise it hides the
 * panel.
 */
package nortador.extservice;

import android.view.View;

final class TmcPanelToggleClick implements View.OnClickListener {
    final ui_TMC tmc;

    TmcPanelToggleClick(ui_TMC tmc) {
        this.tmc = tmc;
    }

    @Override
    public final void onClick(View view) {
        if(this.tmc.layList.getVisibility() == View.GONE) {
            this.tmc.applyLocationConfig();
        }
        else {
            this.tmc.hidePanel();
        }
    }
}
