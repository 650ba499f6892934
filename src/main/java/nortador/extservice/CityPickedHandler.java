/*
 * Completion callback for the city dialog that ShowCityPicker opens. It maps the picked city to a
 * code, opens the local service for that code on the room screen, then finishes that screen.
 */
package nortador.extservice;

import nortador.citydata.CityData;
import nortador.frame.base.Callback;
import nortador.ui.YxdSelectCity;

final class CityPickedHandler implements Callback {
    final ShowCityPicker parent;

    CityPickedHandler(ShowCityPicker parent) {
        this.parent = parent;
    }

    @Override
    public final void exec(Object result) {
        // A null result leaves the room screen open and opens nothing.
        if (result != null) {
            int cityCode = CityData.lookupCityCode(((YxdSelectCity)result).getCity());
            ServiceMenu.openLocalService(this.parent.roomService, cityCode);
            this.parent.roomService.finish();
        }
    }
}
