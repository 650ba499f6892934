/*
 * Menu callback that opens the options screen from the main screen through an explicit intent.
 */
package app.ui;

import android.content.Intent;

import nortador.frame.base.Callback;

final class OpenOptionCallback implements Callback {
	final MenuInitializer host;

	OpenOptionCallback(MenuInitializer psr){
		host= psr;
    }

	public final void exec(Object obj) {
		Intent intent = new Intent(host.mainUi,ui_Option.class);
    	host.mainUi.startActivity(intent);
	}
}
