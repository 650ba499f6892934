package nortador.lbmp;

import nortador.frame.base.Callback;

final class PlayCallback implements Callback {
	final ui_History_Track owner;
	
	PlayCallback(final ui_History_Track owner) {
		this.owner = owner;
	}
	
	/**
	 * Ignores the result and starts playback.
	 */
	@Override
	public final void exec(Object result) {
		owner.startPlay();
	}
}
