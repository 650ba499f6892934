/*
 * On a playback error, releases the player, clears the playing state and shows a toast. Returning
 * false lets MediaPlayer also call any completion listener set on it.
 */
package nortador.im;

import android.media.MediaPlayer;

import nortador.frame.util.CommonUtils;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final ui_Chat owner;
	
	PlaybackErrorListener(ui_Chat ui) {
        owner = ui;
    }

	public final boolean onError(MediaPlayer player, int what, int extra) {
	    player.release();
	    ui_Chat.clearPlaying(owner);
		CommonUtils.showToast(owner, "啊呀,声音损坏了，无法播放");
	    return false;
	}
}
