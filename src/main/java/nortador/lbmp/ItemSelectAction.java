/*
 * Callback that casts its argument to CarDetail and shows it through the panel's fleet car info
 * view.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class ItemSelectAction implements Callback {
	final LbmpPanel owner;

	ItemSelectAction(LbmpPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object data) {
		owner.showFleetCarInfo((CarDetail)data);
	}
}
