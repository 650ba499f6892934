/*
 * A growable byte buffer with one shared position for both reads and writes. size marks the end of
 * valid data and data.length is the capacity. PacketIO's readers and writers move position through
 * read and write, and the buffer can also be loaded from or saved to a file. Callers reposition by
 * setting the public position field, for example to 0 before reading back what was just written or
 * loaded.
 */
package nortador.frame.base;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import nortador.frame.util.CommonUtils;

public final class PacketBuffer {

	private static int DEFAULT_CAPACITY = 512;

	public int position;// /< Current read/write position

	private int size;// /< Number of bytes held in the buffer

	private byte[] data;

	public PacketBuffer() {
		reset();
	}

	public final int getSize() {
		return size;
	}

	/**
	 * Copies len bytes from buf to position and moves position to position + len. size only grows,
	 * so overwriting earlier bytes keeps the existing end. The method returns len, or 0 when
	 * position or len is negative or when the write would end at 0.
	 */
	public final int write(byte[] buf, int len) {
		int result = 0;
		if (this.position >= 0 && len >= 0) {
			int targetPos = this.position + len;
			if (targetPos > 0) {
				if (targetPos > this.size) {
					// Capacity rounds up to a multiple of 512. For example, writing 20 bytes at
					// position 500 gives targetPos 520 and temp 511 + 520 = 1031. Subtracting 1031
					// % 512 = 7 gives 1024, and the old bytes are copied into the new array.
					if (targetPos > this.data.length - 1) {
						// grow the capacity to a multiple of DEFAULT_CAPACITY
						int temp = 0;
						if (targetPos > 0 && targetPos != this.data.length) {
							temp = DEFAULT_CAPACITY - 1 + targetPos;
							temp -= temp % DEFAULT_CAPACITY;
						} else
							temp = targetPos;
						if (temp != this.data.length) {
							if (temp == 0)
								this.reset();
							else {
								if (this.size == 0) {
									this.data = new byte[temp];
								} else {
									byte[] array = new byte[temp];
									System.arraycopy(this.data, 0, array, 0,
											this.data.length);
									this.data = array;
								}
							}
						}
						this.size = targetPos;
					}
					this.size = targetPos;
				}
				// When len is larger than buf.length, all of buf is written and the remaining len
				// - buf.length bytes become zeros, which pads fixed-width fields.
				if (len > buf.length) {
					// pad the rest with zeros
					byte[] array = null;
					if (buf.length == 0) {
						array = new byte[len];
					} else {
						System.arraycopy(buf, 0, this.data, this.position,
								buf.length);
						array = new byte[len - buf.length];
					}
					for (int i = 0; i < array.length; ++i) {
						array[i] = 0;
					}
					System.arraycopy(array, 0, this.data, this.position
							+ buf.length, array.length);
				} else
					System.arraycopy(buf, 0, this.data, this.position, len);
				this.position = targetPos;
				result = len;
			}
		}
		return result;
	}

	/**
	 * Returns up to count bytes starting at position and advances position by the number returned.
	 * It returns null when nothing lies between position and size, and an empty array when count
	 * is 0 and data remains.
	 */
	public final byte[] read(int count) {
		byte[] result = null;
		if (this.position >= 0 && count >= 0) {
			int size = this.size - this.position;
			if (size > 0) {
				if (size <= count) {
					count = size;
				}
				result = new byte[count];
				System.arraycopy(this.data, this.position, result, 0, count);
				this.position += count;
			}
		}
		return result;
	}

	public final void saveToFile(String fileName) throws IOException {
		CommonUtils.deletePath(fileName);
		CommonUtils
				.createDirectory(CommonUtils.getParentPath(fileName));

		FileOutputStream stream = null;
		stream = new FileOutputStream(fileName, false);
		try {
			// Writes bytes 0 to size - 1 in overwrite mode; a failure while closing is logged, not
			// thrown.
			stream.write(this.data, 0, this.size);
		} finally {
			try {
				stream.close();
			} catch (IOException exc) {
				Log.e("Error", exc.getMessage());
			}
		}
	}

	public final void saveToFileWithoutHeader(String fileName)
			throws IOException {
		// Skips the first 4 bytes and writes no file unless more than 4 bytes are held.
		if (4 < this.size) {
			CommonUtils.deletePath(fileName);
			CommonUtils.createDirectory(CommonUtils
					.getParentPath(fileName));

			FileOutputStream stream = null;
			stream = new FileOutputStream(fileName, false);
			try {
				stream.write(this.data, 4, this.size - 4);
			} finally {
				try {
					stream.close();
				} catch (IOException exc) {
					Log.e("Error", exc.getMessage());
				}
			}
		}
	}

	public final void loadFromFile(String fileName) throws IOException {
		if (CommonUtils.fileExists(fileName)) {
			FileInputStream stream = new FileInputStream(fileName);
			ByteArrayOutputStream ostream = new ByteArrayOutputStream(1024);
			byte buf[] = new byte[8192];
			for (;;) {
				int n = stream.read(buf);
				if (n == -1) {
					break;
				}
				ostream.write(buf, 0, n);
			}
			stream.close();
			// The file's bytes replace the buffer with position at the end, so position must be
			// set to 0 before reading. A missing file leaves the buffer unchanged.
			this.data = ostream.toByteArray();
			this.size = this.data.length;
			this.position = this.size;
		}
	}

	public final void setData(byte[] value) {
		this.reset();
		if (value != null) {
			// The given array is kept, not copied, with position at 0, so later changes to the
			// array show through.
			this.data = value;
			this.size = this.data.length;
		}
	}

	/**
	 * Returns a copy trimmed to size, or null when the buffer is empty.
	 */
	public final byte[] toByteArray() {
		byte[] result = null;
		if (this.size > 0) {
			result = new byte[this.size];
			System.arraycopy(this.data, 0, result, 0, this.size);
		}
		return result;
	}

	public final void reset() {
		this.size = 0;
		this.position = 0;
		this.data = new byte[DEFAULT_CAPACITY];
	}
}
