/*
 * The result passed in is ignored; each call advances the owner's playback through the static
 * playNextPoint.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

/**
 * 回放一步：在界面线程播放下一个轨迹点
 */
final class PlayStepCallback implements Callback {
	final ui_History_Track owner;

	PlayStepCallback(final ui_History_Track owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object result) {
		ui_History_Track.playNextPoint(owner);
	}
}
