/*
 * Plays audio two ways. Short clips are preloaded into a lazily created SoundPool and played by an
 * id the caller chooses. Whole files play through one MediaPlayer, which each new file or stop
 * replaces.
 */
package nortador.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.IOException;

//音频播放器
public final class SoundPlayer {
	private Context context;
	private AudioManager audioManager;
	private float volume;
	protected boolean playing;
	protected MediaPlayer mediaPlayer;
	protected SoundPool soundPool;
	/**
	 * Maps caller ids to SoundPool sample ids.
	 */
	protected SparseIntArray soundIds;
	public int maxStreams;
	
	{
		this.volume = 1.0f;
		this.playing = false;
		this.mediaPlayer = null;
		this.soundPool = null;
		this.soundIds = new SparseIntArray();
	}
	
	public SoundPlayer(Context context) {
		// Read only when the pool is first created, so set it before the first loadSound.
		this.maxStreams = 10;
		this.context = context;
	}
	
	public final void stop() {
		if (this.mediaPlayer != null) {
			// stop may throw if the player was never started; ignoring that still lets release
			// run.
			try {
				this.mediaPlayer.stop();
			} catch (Exception ex) {
			}
			this.mediaPlayer.release();
			this.mediaPlayer = null;
			this.playing = false;
		}
	}
	
	public final void playSound(int soundId) {
		// Volume is the music stream's (stream 3) current level over its maximum, e.g. 6 of 15
		// gives 0.4. A prior loadSound is required, since it sets audioManager and soundPool.
		final float n = this.audioManager.getStreamVolume(3) / (float)this.audioManager.getStreamMaxVolume(3);
		// An id that was never loaded maps to 0.
		this.soundPool.play(this.soundIds.get(soundId), n, n, 1, 0, 1.0f);
	}
	
	public final void loadSound(int soundId, AssetFileDescriptor soundFile) {
		if (this.soundPool == null) {
			this.audioManager = (AudioManager)this.context.getSystemService("audio");
			this.soundPool = new SoundPool(this.maxStreams, 3, 100);
		}
		this.soundIds.put(soundId, this.soundPool.load(soundFile, 1));
	}

	public final void playFile(String path, MediaPlayer.OnCompletionListener onCompleteListener, MediaPlayer.OnErrorListener onErrorListener) {
		this.stop();
		try {
			(this.mediaPlayer = new MediaPlayer()).setDataSource(path);
			this.mediaPlayer.prepare();
			this.mediaPlayer.setOnCompletionListener(onCompleteListener);
			this.mediaPlayer.setOnErrorListener(onErrorListener);
			if (this.mediaPlayer != null) {
				this.mediaPlayer.setVolume(this.volume, this.volume);
				this.mediaPlayer.setLooping(false);
				this.mediaPlayer.start();
				this.playing = false;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
