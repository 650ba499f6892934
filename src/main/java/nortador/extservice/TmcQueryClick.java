/*
 * Click listener that asks the traffic screen to select a city.
 */
package nortador.extservice;

import android.view.View;

final class TmcQueryClick implements View.OnClickListener {
    final ui_TMC tmc;

    TmcQueryClick(ui_TMC tmc) {
        this.tmc = tmc;
    }

    @Override
    public final void onClick(View view) {
        this.tmc.selectCity();
    }
}
