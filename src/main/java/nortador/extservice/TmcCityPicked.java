/*
 * Callback that stores the city picked on the traffic screen and reloads traffic events. It passes
 * true, as TmcLocatedCityHandler does, while TmcRefreshClick passes false.
 */
package nortador.extservice;

import nortador.frame.base.Callback;
import nortador.ui.YxdSelectCity;

final class TmcCityPicked implements Callback {
    final ui_TMC tmc;

    TmcCityPicked(ui_TMC tmc) {
        this.tmc = tmc;
    }

    @Override
    public final void exec(Object result) {
        this.tmc.cityCode = ((YxdSelectCity)result).getCity();
        ui_TMC.reloadTraffic(this.tmc, true);
    }
}
