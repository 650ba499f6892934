/*
 * Handles AudioRecord periodic notifications for AudioRecorder. Each one reads into the recorder's
 * buffer, appends the buffer to the output stream, adds to the byte count and raises maxAmplitude
 * to the largest sample seen.
 */
package nortador.audio;

import android.media.AudioRecord;
import android.util.Log;

import java.io.IOException;

final class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {
	final AudioRecorder recorder;
	
	RecordPositionListener(AudioRecorder audioRecorder) {
		this.recorder = audioRecorder;
	}
	
	/**
	 * No marker handling; only periodic notifications drive recording.
	 */
	@Override
	public final void onMarkerReached(AudioRecord recorder) {
	}
	
	@Override
	public final void onPeriodicNotification(AudioRecord recorder) {
		this.recorder.audioRecord.read(this.recorder.buffer, 0, this.recorder.buffer.length);
		try {
			this.recorder.outputStream.write(this.recorder.buffer);
			this.recorder.bytesWritten += this.recorder.buffer.length;
			// 16-bit audio pairs bytes 2i and 2i+1 into one sample, so a 4096-byte buffer gives
			// 2048 samples. Other depths compare each signed byte directly.
			if (this.recorder.bitsPerSample == 16) {
				for (int i = 0; i < this.recorder.buffer.length / 2; ++i) {
					final short combineSample = AudioRecorder.combineSample(this.recorder.buffer[i * 2], this.recorder.buffer[i * 2 + 1]);
					if (combineSample > this.recorder.maxAmplitude) {
						this.recorder.maxAmplitude = combineSample;
					}
				}
			}
			else {
				for (int j = 0; j < this.recorder.buffer.length; ++j) {
					if (this.recorder.buffer[j] > this.recorder.maxAmplitude) {
						this.recorder.maxAmplitude = this.recorder.buffer[j];
					}
				}
			}
		} catch (IOException ex) {
			Log.e(AudioRecorder.class.getName(), "Error occured in updateListener, recording is aborted");
		}
	}
}
