/*
 * Menu callback that opens the feedback screen from the main screen through an explicit intent.
 */
package app.ui;

import android.content.Intent;

import nortador.frame.base.Callback;

final class OpenFeedbackCallback implements Callback {
	final MenuInitializer host;

	OpenFeedbackCallback(MenuInitializer psr){
		host= psr;
    }

	public final void exec(Object obj) {
		Intent intent = new Intent(host.mainUi,ui_Feedback.class);
    	host.mainUi.startActivity(intent);
	}
}
