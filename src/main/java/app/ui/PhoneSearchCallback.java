/*
 * Menu callback that shows the phone lookup dialog over the main screen.
 */
package app.ui;

import nortador.frame.base.Callback;

final class PhoneSearchCallback implements Callback {
	final MenuInitializer host;

	PhoneSearchCallback(MenuInitializer psr){
		host= psr;
    }

	public final void exec(Object arg) {
		PhoneSearchDialog.showPhoneSearch(host.mainUi);
	}
}
