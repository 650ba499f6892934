/*
 * Click listener that reloads traffic events for the current city with flag false, unlike the city
 * handlers that pass true.
 */
package nortador.extservice;

import android.view.View;

final class TmcRefreshClick implements View.OnClickListener {
    final ui_TMC tmc;

    TmcRefreshClick(ui_TMC tmc) {
        this.tmc = tmc;
    }

    @Override
    public final void onClick(View view) {
        ui_TMC.reloadTraffic(this.tmc, false);
    }
}
