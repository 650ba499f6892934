/*
 * Menu callback that ignores its argument and opens car info on the panel behind the initializer.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class AddCustomCarAction implements Callback {
	final AddMenuInitializer owner;

	AddCustomCarAction(AddMenuInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object data) {
		owner.owner.openCarInfo();
	}
}
