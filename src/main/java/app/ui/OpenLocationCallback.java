/*
 * Menu callback that opens the location screen from the main screen through an explicit intent.
 */
package app.ui;

import android.content.Intent;

import nortador.frame.base.Callback;

final class OpenLocationCallback implements Callback {
	final MenuInitializer host;

	OpenLocationCallback(MenuInitializer psr){
		host= psr;
    }

	public final void exec(Object arg) {
		Intent intent = new Intent(host.mainUi,ui_Location.class);
    	host.mainUi.startActivity(intent);
	}
}
