/*
 * Checkbox listener that passes each new checked state straight to the traffic screen's
 * setSatelliteMode.
 */
package nortador.extservice;

import android.widget.CompoundButton;

final class TmcToggleTwoListener implements CompoundButton.OnCheckedChangeListener {
    final ui_TMC tmc;

    TmcToggleTwoListener(ui_TMC tmc) {
        this.tmc = tmc;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        this.tmc.setSatelliteMode(checked);
    }
}
