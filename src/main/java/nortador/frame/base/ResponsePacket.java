/*
 * Reads and writes responses framed as marker 0x5688, a 32-bit status code, a compressed flag
 * byte, a 32-bit body length and the body. receive reads this frame from a TcpClient stream,
 * readFrom reads it from a PacketBuffer, and writeTo produces it. The body is decompressed when
 * flagged and decoded as GB2312 into message. received becomes true only after a frame with the
 * marker has been parsed; exceptions are swallowed and leave it unchanged.
 */
package nortador.frame.base;

import java.io.InputStream;

import nortador.frame.RequestStatus;
import nortador.frame.net.TcpClient;
import nortador.frame.util.CommonUtils;

public final class ResponsePacket extends PacketIO {

	public boolean compressed = false;

	public RequestStatus resultCode = RequestStatus.rq_Done;// /< Result status

	public String message = "";

	private byte[] body = null;// /< Reference to returned body

	public boolean received;

	public final void receive(TcpClient client, int msTimeout) {
		try {
			// The header is read under a fixed 5000 ms timeout; msTimeout replaces it for the body
			// only when it is above 1000.
			client.setTimeout(5000);
			InputStream stream = client.getInputStream();
			byte[] buf = new byte[2];
			stream.read(buf);
			byte b1 = buf[0];
			byte b2 = buf[1];
			short value = (short)((b1 & 0x0ff) | (b2 & 0x0ff) << 8);
			// Any other leading two bytes leave every field as it was.
			if (value == 0x5688) {
				this.resultCode = RequestStatus
						.fromCode((int) readIntFromStream(stream));
				buf = new byte[1];
				stream.read(buf);
				this.compressed = (buf[0] == 0 ? false : true);
				int length = readIntFromStream(stream);
				// A zero or negative length clears both message and body.
				if (length > 0) {
					if (msTimeout > 1000)
						client.setTimeout(msTimeout);
					if (this.compressed)
						this.body = CommonUtils
								.decompress(client.receive(length, msTimeout));
					else
						this.body = client.receive(length, msTimeout);
					if (this.body != null)
						this.message = new String(this.body, "GB2312");
					else
						this.message = "";
				} else {
					this.message = "";
					this.body = null;
				}
				this.received = true;
			}
		} catch (Exception ex) {

		}
	}

	public final void readFrom(PacketBuffer buffer) {
		try {
			if (readShort(buffer) == 0x5688) {
				this.resultCode = RequestStatus.fromCode(readInt(buffer));
				this.compressed = readBoolean(buffer);
				int length = readInt(buffer);
				if (length > 0) {
					if (this.compressed)
						this.body = CommonUtils
								.decompress(buffer.read(length));
					else
						this.body = buffer.read(length);
					if (this.body != null)
						this.message = new String(this.body, "GB2312");
					else
						this.message = "";
				} else {
					this.message = "";
					this.body = null;
				}
				this.received = true;
			}
		} catch (Exception ex) {

		}
	}

	public final void writeTo(PacketBuffer buffer) {
		writeShort(buffer, (short) 0x5688);
		writeInt(buffer, this.resultCode.getCode());
		writeBoolean(buffer, this.compressed);
		if (this.compressed) {
			// When compressed, the length field counts the compressed bytes, which matches what
			// readFrom reads before decompressing.
			byte[] buf = CommonUtils.compress(this.body);
			writeInt(buffer, buf.length);
			buffer.write(buf, buf.length);
		} else {
			if (this.body == null) {
				writeInt(buffer, 0);
			} else {
				writeInt(buffer, this.body.length);
				buffer.write(this.body, this.body.length);
			}
		}
	}

	public final byte[] getBody() {
		return body;
	}
}
