/*
 * Decodes a batch of stored messages from a packet into ChatData and counts the new ones on the
 * statistics request. It does nothing unless statistics, the packet and ChatData.instance are all
 * present. An unknown version, an unknown type index or an oversized body ends the batch silently.
 * An IOException is only printed, so records decoded before it stay added.
 */
package nortador.im;

import java.io.IOException;

import nortador.frame.base.PacketBuffer;
import nortador.frame.base.PacketIO;
import nortador.frame.util.Base64;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateConverter;

public final class PacketDispatcher extends PacketIO {

	public DownloadRequest statistics = null;
	
	public final void dispatchPacket(PacketBuffer packet) {
		if (statistics == null) return;
		if (packet == null) return;
		if (ChatData.instance == null) return;
		try {
			// The layout is a 0x01 version byte and a record count. Each record then holds an int,
			// a 0x01 byte, a MsgType index, an 8-byte OLE date, an int, then idx, seqId, stamp,
			// the body length and a GB2312 body.
			int version = this.readByte(packet);
			if (version == 0x01) {
				int count = this.readInt(packet);
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						this.readInt(packet);
						version = this.readByte(packet);
						if (version != 0x01) return;
						int typeIndex = this.readByte(packet);
						MsgType[] types = MsgType.values();
						if (typeIndex < 0 || typeIndex >= types.length) return;
						MsgType type = types[typeIndex];
						byte[] buf = packet.read(8);
						long timestamp = DateConverter.fromOleDate(CommonUtils.bytesToDouble(buf));
						this.readInt(packet);
						int idx = this.readInt(packet);
						int seqId = this.readInt(packet);
						int stamp = this.readInt(packet);
						int msgLength = this.readInt(packet);
						// A body over 20 MB stops the whole batch, not just this record.
						if (msgLength > 20*1024*1024) return;
						String content = "";
						if (msgLength > 0) {
							if (msgLength <= 0) throw new IOException();
							buf = packet.read(msgLength);
							if (buf == null) throw new IOException();
							content = new String(buf, "GB2312");
						}
						switch (type) {
							case msg_Event:
								break;
							case msg_Chat:
								// Chat bodies of the form "@sender:payload" carry a sender, so
								// "@bob:SGk=" gives from "bob". With idx 0 the payload is Base64
								// text, with idx 4 it is encoded text, and any other idx is binary
								// media. Bodies without a leading '@' are stored as anonymous.
								int pos = content.indexOf('@');
								if (pos == 0) {
									pos = content.indexOf(':');
									// pos > 1 requires at least one sender character, so "@:text"
									// is dropped without being counted.
									if (pos > 1) {
										String from = content.substring(1, pos);
										String text = content.substring(pos + 1);
										if (idx == 0) {
											text = Base64.decodeToString(text, "GB2312");
											ChatData.instance.addChatMessage(from, text, seqId, timestamp, false);
										} else if (idx == 4) {
											text = Base64.decodeToString(text, "GB2312");
											ChatData.instance.addEncodedMessage(from, text, seqId, timestamp, false);
										} else {
											byte[] bin = Base64.decode(text);
											ChatData.instance.addMediaMessage(from, bin, idx, seqId, timestamp, false);
										}
										// Messages from the current user are stored but not
										// counted as new.
										if (!ChatData.isCurrentUser(from)) {
											statistics.newMessageCount += 1;
										}
									}
								} else {
									ChatData.instance.addAnonymousMessage(content, idx, timestamp);
									statistics.newMessageCount += 1;
								}
								break;
							default:
								content = Base64.decodeToString(content, "GB2312");
								ChatData.instance.addTypedMessage(type, null, content, stamp, timestamp, idx, seqId);
								statistics.newMessageCount += 1;
								break;
						}
					}
				}
			}
		} catch (IOException err) {
			err.printStackTrace();
		}
	}
}
