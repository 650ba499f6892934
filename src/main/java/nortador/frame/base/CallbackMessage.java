/*
 * Carries one callback's context, data and tag; CallbackHandler passes the whole object to
 * Callback.exec.
 */
package nortador.frame.base;

import android.content.Context;

public class CallbackMessage {
	public Context context;

	public Object data;

	public String tag;

	public Callback callback;
}
