/*
 * Serializes a request into a fixed layout: marker 0x5688, sessionId, userName as GB2312, then
 * password or the raw binaryBody, commandId, protocolType, the compressed flag, an extraText block
 * and a trailing checksum. toBytes computes the checksum first, so the last field always matches
 * the current field values.
 */
package nortador.frame.base;

import nortador.frame.util.CommonUtils;

public final class RequestPacket extends PacketIO {
	public int sessionId = 0;
	public int commandId = 0;
	public int checksum = 0;
	public byte protocolType = 2;
	public boolean compressed = false;
	public boolean extended = false;
	public String userName = "";
	public String password = "";
	public byte[] binaryBody = null;
	public String extraText = "";

	/**
	 * Serializes the request into its wire format.
	 * 
	 * @return byte[]
	 */
	public final byte[] toBytes() {
		PacketBuffer buffer = new PacketBuffer();
		// This must run before serialization, because the checksum is written last and covers
		// sessionId, commandId, userName, password or binaryBody, and extraText.
		this.checksum = this.computeChecksum();
		writeShort(buffer, (short) 0x5688);
		writeInt(buffer, sessionId);
		writeGbString(buffer, userName);
		if (binaryBody == null) {
			writeGbString(buffer, password);
		} else {
			// binaryBody takes the password's slot with the same 16-bit prefix; its length is cast
			// to short.
			writeShort(buffer, (short) binaryBody.length);
			buffer.write(binaryBody, binaryBody.length);
		}
		writeInt(buffer, commandId);
		writeByte(buffer, protocolType);
		writeBoolean(buffer, compressed);
		if (this.compressed) {
			// Compressed text is framed like the output of writeFlaggedGbString: a flag byte of 1,
			// a 32-bit length, then the bytes.
			byte[] buf = CommonUtils.encodeGb2312Compressed(this.extraText);
			writeByte(buffer, (byte) 1);
			writeInt(buffer, buf.length);
			buffer.write(buf, buf.length);
		} else {
			writeFlaggedGbString(buffer, this.extraText);
		}
		writeInt(buffer, this.checksum);
		return buffer.toByteArray();
	}

	// Sum of the ids and of the low and high bytes of every character
	private int computeChecksum() {
		// Starts from sessionId + commandId and adds every byte of the GB2312 encoding of
		// userName, of password or binaryBody, and of extraText. Characters decoded as ISO-8859-1
		// never exceed 0xFF, so the high-byte term is always 0. For example, ids 1 and 2 with
		// userName "A" (byte 0x41) and nothing else give 3 + 65 = 68. Any encoding exception sets
		// the checksum to 0.
		int value = this.sessionId + this.commandId;
		String str = null;
		try {
			if (this.userName != null && this.userName.length() > 0) {
				str = new String(this.userName.getBytes("GB2312"), "ISO-8859-1");
				for (int index = 0; index < str.length();) {
					char ch = str.charAt(index);
					++index;
					value += (ch & 0xff) + (ch >> 8 & 0xff);
				}
			}
			if (this.binaryBody == null) {
				if (this.password != null && this.password.length() > 0) {
					str = new String(this.password.getBytes("GB2312"),
							"ISO-8859-1");
					for (int index = 0; index < str.length();) {
						char ch = str.charAt(index);
						++index;
						value += (ch & 0xff) + (ch >> 8 & 0xff);
					}
				}
			} else {
				str = new String(this.binaryBody, "ISO-8859-1");
				for (int index = 0; index < this.binaryBody.length;) {
					char ch = str.charAt(index);
					++index;
					value += (ch & 0xff) + (ch >> 8 & 0xff);
				}
			}
			if (this.extraText != null && this.extraText.length() > 0) {
				str = new String(this.extraText.getBytes("GB2312"), "ISO-8859-1");
				for (int index = 0; index < str.length();) {
					char ch = str.charAt(index);
					++index;
					value += (ch & 0xff) + (ch >> 8 & 0xff);
				}
			}
		} catch (Exception ex) {
			value = 0;
		}
		return value;
	}
}
