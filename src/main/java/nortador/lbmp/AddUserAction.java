/*
 * Menu callback that ignores its argument and shows the panel's add-user dialog through the
 * initializer's owner.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class AddUserAction implements Callback {
	final AddMenuInitializer owner;

	AddUserAction(AddMenuInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object data) {
		owner.owner.showAddUserDialog();
	}
}
