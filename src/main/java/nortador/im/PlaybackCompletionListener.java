/*
 * When a voice clip ends, releases the player, clears the chat's playing state through
 * ui_Chat.clearPlaying, then plays sound 4.
 */
package nortador.im;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ui_Chat owner;
	
	PlaybackCompletionListener(ui_Chat ui) {
        owner = ui;
    }

	public final void onCompletion(MediaPlayer player) {
		player.release();
		ui_Chat.clearPlaying(owner);
		owner.soundPlayer.playSound(4);
	}
}
