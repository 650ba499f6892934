/*
 * Callback that opens a YxdSelectCity dialog over the room screen. The dialog's result reaches
 * CityPickedHandler, which reads roomService back through this object.
 */
package nortador.extservice;

import nortador.frame.base.Callback;
import nortador.ui.YxdSelectCity;

final class ShowCityPicker implements Callback {
    final ui_RoomSvr roomService;

    ShowCityPicker(ui_RoomSvr roomService) {
        this.roomService = roomService;
    }

    @Override
    public final void exec(Object result) {
        new YxdSelectCity(roomService, null, Boolean.valueOf(false), new CityPickedHandler(this)).show();
    }
}
