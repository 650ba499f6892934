/*
 * Checkbox listener that passes each new checked state straight to the traffic screen's
 * setTrafficEnabled.
 */
package nortador.extservice;

import android.widget.CompoundButton;

final class TmcToggleOneListener implements CompoundButton.OnCheckedChangeListener {
    final ui_TMC tmc;

    TmcToggleOneListener(ui_TMC tmc) {
        this.tmc = tmc;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        this.tmc.setTrafficEnabled(checked);
    }
}
