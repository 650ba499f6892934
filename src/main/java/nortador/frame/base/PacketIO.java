/*
 * Converts numbers, booleans and length-prefixed strings to and from bytes in a PacketBuffer, with
 * every multi-byte number in little-endian order. Each writer builds a byte array and hands it to
 * buffer.write. Each reader takes a fixed count from buffer.read and throws IOException when that
 * returns null or too few bytes. Fields carry no tags, so a reader must consume them in exactly
 * the order the writer produced them.
 */
package nortador.frame.base;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class PacketIO {
	static public int readInt(PacketBuffer buffer) throws IOException {
		byte[] buf = buffer.read(4);
		if (buf != null && buf.length == 4) {
			int value = 0;
			for (int i = 0; i < buf.length; i++) {
				// Byte i lands at bit 8*i, so bytes 01 02 00 00 give 513; the last byte fills bits
				// 24-31 and can make the result negative.
				value += (buf[i] & 0xFF) << (8 * i);
			}
			return value;
		}
		throw new IOException();
	}

	public static int readIntFromStream(InputStream stream) throws IOException {
		byte[] buf = new byte[4];
		// readFully waits for all four bytes and throws EOFException, an IOException, if the
		// stream ends first.
		new DataInputStream(stream).readFully(buf);
		{
			int value = 0;
			for (int i = 0; i < buf.length; i++) {
				value += (buf[i] & 0xFF) << (8 * i);
			}
			return value;
		}
	}

	public static short readShort(PacketBuffer buffer) throws IOException {
		byte[] buf = buffer.read(2);
		if (buf == null || buf.length < 2)
			throw new IOException();

		byte b1 = buf[0];
		byte b2 = buf[1];
		// Low byte first: bytes FF 7F give 0x7FFF = 32767; masking stops the first byte's sign
		// from spreading into the high bits.
		return (short) ((b1 & 0x0ff) | (b2 & 0x0ff) << 8);
	}

	protected static byte readByte(PacketBuffer buffer) throws IOException {
		byte[] b = buffer.read(1);
		if (b != null)
			return b[0];
		throw new IOException();
	}

	protected static void writeByte(PacketBuffer buffer, byte value) {
		buffer.write(new byte[] { value }, 1);
	}

	protected static boolean readBoolean(PacketBuffer buffer)
			throws IOException {
		byte value = readByte(buffer);
		// Any nonzero byte reads as true, not only the 1 that writeBoolean writes.
		return (value != 0);
	}

	protected static void writeBoolean(PacketBuffer buffer, boolean value) {
		if (value)
			writeByte(buffer, (byte) 1);
		else
			writeByte(buffer, (byte) 0);
	}

	protected static long readLong(PacketBuffer buffer) throws IOException {
		byte[] buf = buffer.read(8);
		if (buf != null && buf.length == 8) {
			long value = 0;
			for (int i = 0; i < buf.length; i++) {
				// The cast to long must come before the shift, since an int shift by 32 or more
				// wraps modulo 32 and would corrupt bytes 4 to 7.
				value += (long) (buf[i] & 0xFF) << (8 * i);
			}
			return value;
		}
		throw new IOException();
	}

	public static void writeInt(PacketBuffer buffer, int value) {
		byte[] buf = new byte[4];
		for (int i = 0; i < 4; i++) {
			buf[i] = (byte) ((value >> (8 * i)) & 0xFF);
		}
		buffer.write(buf, 4);
	}

	protected static void writeLong(PacketBuffer buffer, long value) {
		byte[] buf = new byte[8];
		for (int i = 0; i < 8; i++) {
			buf[i] = (byte) ((value >> (8 * i)) & 0xFF);
		}
		buffer.write(buf, 8);
	}

	protected static String readString(PacketBuffer buffer) throws IOException {
		int len = readShort(buffer);
		byte[] buf = (len == 0) ? new byte[0] : buffer.read(len);
		if (buf != null) {
			return (buf.length == 0) ? "" : new String(buf);
		}
		throw new IOException();
	}

	protected static void writeString(PacketBuffer buffer, String value) {
		if (value == null) {
			// A null value is written as length 0, which readString returns as an empty string
			// rather than null.
			writeShort(buffer, (short) 0);
		} else {
			byte[] buf = value.getBytes();
			int len = buf.length;
			writeShort(buffer, (short) len);
			buffer.write(buf, len);
		}
	}

	protected static String readGbString(PacketBuffer buffer)
			throws IOException {
		short len = readShort(buffer);
		if (len > 0) {
			byte[] buf = buffer.read((int) len);
			if (buf != null) {
				return new String(buf, "GB2312");
			}
			throw new IOException();
		} else {
			// A zero or negative length gives null here, whereas readString gives an empty string
			// for zero.
			return null;
		}
	}

	protected static void writeGbString(PacketBuffer buffer, String value) {
		try {
			if (value != null) {
				// Decoding the GB2312 bytes as ISO-8859-1 and encoding them again maps each byte
				// to itself, so the bytes written are the GB2312 encoding.
				byte[] bytes = new String(value.getBytes("GB2312"), "ISO-8859-1")
						.getBytes("ISO-8859-1");
				writeShort(buffer, (short) (bytes.length));
				if (bytes.length > 0)
					buffer.write(bytes, bytes.length);
			} else
				writeShort(buffer, (short) 0);
		} catch (Exception e) {

		}
	}

	protected static void writeFlaggedGbString(PacketBuffer buffer, String value) {
		try {
			// A leading byte 1 comes before the text, and the length takes four bytes through
			// writeInt rather than two.
			writeByte(buffer, (byte) 1);
			if (value != null) {
				byte[] bytes = new String(value.getBytes("GB2312"), "ISO-8859-1")
						.getBytes("ISO-8859-1");
				writeInt(buffer, bytes.length);
				if (bytes.length > 0)
					buffer.write(bytes, bytes.length);
			} else
				writeInt(buffer, 0);
		} catch (Exception e) {

		}
	}

	protected static void writeShort(PacketBuffer buffer, short value) {
		byte[] buf = new byte[2];
		// The cast keeps only the low byte, so 0x1234 is written as 34 12, the order readShort
		// expects.
		buf[0] = (byte) value;
		buf[1] = (byte) (value >> 8);
		buffer.write(buf, 2);
	}
}
