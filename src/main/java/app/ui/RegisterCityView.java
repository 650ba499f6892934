/*
 * A ManagedRequest bound to the registration screen and built with the given context.
 */
package app.ui;

import android.content.Context;

import nortador.frame.ManagedRequest;

final class RegisterCityView extends ManagedRequest {
	final ui_Register host;

	public RegisterCityView(ui_Register uir, Context ctx){
    	super(ctx);
    	host= uir;
    }
}
