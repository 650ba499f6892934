/*
 * Applies the location settings on the location screen, then forwards the same argument to any
 * saved listener.
 */
package app.ui;

import nortador.frame.base.Callback;

final class LocationUpdateHandler implements Callback {
	final ui_Location host;

	LocationUpdateHandler(ui_Location uil){
		host= uil;
    }

	public final void exec(Object arg) {
    	host.applyLocationConfig();
    	if(host.savedListener!= null)
    		host.savedListener.exec(arg);
    }
}
