/*
 * A recorder goes through prepare, start, optional metering, stopCapture, and then release or
 * discard. The state field guards each step, so calls made out of order do nothing. In WAV mode,
 * prepare reserves 44 header bytes, and stopCapture goes back to write the header using whatever
 * bytesWritten holds at that moment. After a stop, the recorder must be prepared again before
 * start does anything.
 */
package nortador.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Voice recorder of the chat screen. Compressed records AMR-NB through MediaRecorder (the format
 * that incoming voice messages are stored in); uncompressed records 16-bit mono PCM through
 * AudioRecord into a WAV file, fed by RecordPositionListener. getLevel is the smoothed input level,
 * about 0 to 4, while metering is on.
 */
public class AudioRecorder {
	private static final int SAMPLE_RATE = 8000;
	/**
	 * Weight of the newest reading in getLevel's running average; the previous level keeps a
	 * weight of 0.4 per call.
	 */
	private static final double LEVEL_SMOOTHING = 0.6;

	private final boolean compressed;
	private RecordState state = RecordState.INITIALIZING;
	private MediaRecorder mediaRecorder;
	private String path;
	private boolean metering;
	private double level;

	AudioRecord audioRecord;
	byte[] buffer;
	RandomAccessFile outputStream;
	int bytesWritten;
	/**
	 * prepare always records 16-bit PCM; the byte rate, block size and header fields are computed
	 * from this value.
	 */
	short bitsPerSample = 16;
	int maxAmplitude;

	private AudioRecorder(boolean compressed) {
		this.compressed = compressed;
	}

	/**
	 * A null Boolean throws NullPointerException when it is unboxed.
	 */
	public static AudioRecorder create(Boolean compressed) {
		return new AudioRecorder(compressed.booleanValue());
	}

	static short combineSample(byte low, byte high) {
		// Builds a little-endian 16-bit sample. The low byte is masked so its sign does not
		// spread, and the high byte keeps its sign. For example, 0x34 and 0x12 give 0x1234, and
		// 0xFF and 0xFF give -1.
		return (short) ((low & 0xff) | (high << 8));
	}

	/** Sets up a recording to the given path (plus extension); returns the file path, or null when the device is not ready. */
	public String prepare(String path) {
		// Releasing first frees any earlier recorder and file handle, so the same object can be
		// prepared again after a stop.
		this.release();
		this.path = path + (this.compressed ? ".amr" : ".wav");
		try {
			if (this.compressed) {
				this.mediaRecorder = new MediaRecorder();
				this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				this.mediaRecorder.setOutputFile(this.path);
				this.mediaRecorder.prepare();
			} else {
				// At least 4096 bytes, or the device minimum when that is larger. A negative error
				// code from getMinBufferSize also ends up as 4096.
				int size = Math.max(4096, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
				this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
				if (this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					throw new IllegalStateException("AudioRecord not initialized");
				}
				this.buffer = new byte[size / 2];
				this.audioRecord.setRecordPositionUpdateListener(new RecordPositionListener(this));
				// Reads use half the record buffer, and the period is counted in frames. With 4096
				// bytes, reads are 2048 bytes and the period is 1024 frames of 2 bytes, which is
				// one read.
				this.audioRecord.setPositionNotificationPeriod(this.buffer.length / 2);
				this.outputStream = new RandomAccessFile(this.path, "rw");
				// Truncates any existing file, then writes 44 zero bytes as room for the header
				// that stopCapture fills in.
				this.outputStream.setLength(0);
				this.outputStream.write(new byte[44]);
				this.bytesWritten = 0;
			}
			this.state = RecordState.READY;
			return this.path;
		} catch (Exception ex) {
			// The release that follows frees whatever was built and resets state to INITIALIZING,
			// so the caller gets null and start does nothing.
			this.state = RecordState.ERROR;
			this.release();
			return null;
		}
	}

	public void start() {
		if (this.state != RecordState.READY) {
			return;
		}
		if (this.compressed) {
			this.mediaRecorder.start();
		} else {
			this.audioRecord.startRecording();
			this.audioRecord.read(this.buffer, 0, this.buffer.length);
		}
		this.state = RecordState.RECORDING;
	}

	public void startMetering() {
		this.metering = true;
		this.level = 0;
	}

	public void stopMetering() {
		this.metering = false;
	}

	public double getLevel() {
		// Returns 0 unless metering is on and recording is running, so callers may poll at any
		// time.
		if (!this.metering || this.state != RecordState.RECORDING) {
			return 0;
		}
		int amplitude;
		if (this.compressed) {
			// In WAV mode the stored peak is reset after it is read, so each call reports only
			// samples since the previous call.
			amplitude = this.mediaRecorder.getMaxAmplitude();
		} else {
			amplitude = this.maxAmplitude;
			this.maxAmplitude = 0;
		}
		// Amplitude is scaled by 8192, so the 16-bit peak 32767 reads as about 4. From level 0,
		// two readings of 8192 give 0.6 and then 0.6·1 + 0.4·0.6 = 0.84.
		this.level = LEVEL_SMOOTHING * (amplitude / 8192.0) + (1 - LEVEL_SMOOTHING) * this.level;
		return this.level;
	}

	/** Stops recording and completes the file. */
	public void stopCapture() {
		if (this.state != RecordState.RECORDING) {
			return;
		}
		// State leaves RECORDING before the stop calls, so a failure cannot lead release to stop
		// the recorder a second time.
		this.state = RecordState.STOPPED;
		try {
			if (this.compressed) {
				this.mediaRecorder.stop();
			} else {
				this.audioRecord.stop();
				// release also goes through stopCapture, so a recording released while running
				// still gets its header.
				this.writeWavHeader();
			}
		} catch (Exception ex) {
			this.state = RecordState.ERROR;
		}
	}

	private void writeWavHeader() throws IOException {
		RandomAccessFile out = this.outputStream;
		out.seek(0);
		out.writeBytes("RIFF");
		// RandomAccessFile writes big-endian, so every number is byte-reversed into the
		// little-endian order WAV uses. The RIFF size is the data length plus the 36 header bytes
		// that follow this field.
		out.writeInt(Integer.reverseBytes(36 + this.bytesWritten));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		// Format 1 (PCM), then 1 channel.
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		// Byte rate is 8000 × 16 / 8 = 16000 per second, and block align is 2 bytes.
		out.writeInt(Integer.reverseBytes(SAMPLE_RATE * this.bitsPerSample / 8));
		out.writeShort(Short.reverseBytes((short) (this.bitsPerSample / 8)));
		out.writeShort(Short.reverseBytes(this.bitsPerSample));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(this.bytesWritten));
	}

	public void release() {
		// Stopping first completes an active recording before its objects are freed.
		this.stopCapture();
		if (this.mediaRecorder != null) {
			this.mediaRecorder.release();
			this.mediaRecorder = null;
		}
		if (this.audioRecord != null) {
			this.audioRecord.release();
			this.audioRecord = null;
		}
		if (this.outputStream != null) {
			try {
				this.outputStream.close();
			} catch (IOException ex) {
			}
			this.outputStream = null;
		}
		// Back to INITIALIZING, so start does nothing until the next prepare.
		this.state = RecordState.INITIALIZING;
	}

	/** Stops and throws the recording away. */
	public void discard() {
		this.release();
		// path is cleared, so a second discard deletes nothing.
		if (this.path != null) {
			new File(this.path).delete();
			this.path = null;
		}
	}
}
