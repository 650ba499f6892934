/*
 * Callback run after location. It copies the cached located city into the traffic screen and
 * reloads events for it, or shows a toast when no city is known yet.
 */
package nortador.extservice;

import android.text.TextUtils;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.map.LocationCache;

final class TmcLocatedCityHandler implements Callback {
    final ui_TMC tmc;

    TmcLocatedCityHandler(ui_TMC tmc) {
        this.tmc = tmc;
    }

    @Override
    public final void exec(Object result) {
        // cityCode is overwritten before the check, so an empty cached city also replaces a
        // previously picked one.
        this.tmc.cityCode = LocationCache.city;
        if(TextUtils.isEmpty(this.tmc.cityCode)) {
            CommonUtils.showToast(this.tmc, "报歉，还没有定位到您的当前城市。");
        }
        else {
            ui_TMC.reloadTraffic(this.tmc, true);
        }
    }
}
