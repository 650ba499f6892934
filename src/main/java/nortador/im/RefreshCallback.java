package nortador.im;

import nortador.frame.base.Callback;

final class RefreshCallback implements Callback {
	RefreshCallback(ui_LbsUser owner) {
		this.owner = owner;
	}
	final ui_LbsUser owner;
	@Override
	public final void exec(Object sender) {
		// Hands the new position to the owner each time it fires. sender is ignored.
		owner.onLocated();
	}
}
