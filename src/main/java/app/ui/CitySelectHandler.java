/*
 * Copies the name and code from a city picker result into the registration screen's city field and
 * its stored city code.
 */
package app.ui;

import nortador.frame.base.Callback;
import nortador.ui.YxdSelectCity;

final class CitySelectHandler implements Callback {
	final ui_Register host;

	CitySelectHandler(ui_Register uir){
		host= uir;
    }

	public final void exec(Object arg) {
		host.cityView.setText(((YxdSelectCity)arg).getCityName());
		host.cityCode= ((YxdSelectCity)arg).getCityCode();
    }
}
