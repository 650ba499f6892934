/*
 * Callback for the result detail screen that ignores its argument and does nothing when run.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;

final class EmptyResultHandler implements Callback {
	final ui_Check_JSZ_Result_Info info;

	EmptyResultHandler(ui_Check_JSZ_Result_Info info) {
		this.info = info;
	}

	@Override
	public final void exec(Object param) {

	}
}
