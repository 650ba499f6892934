/*
 * Builds a send request whose extra text is five CRLF-separated lines: header, subject, size, seq
 * and a Base64 payload. With size 0 the payload is path encoded with charset GB2312. Otherwise it
 * is a file's bytes preceded by a 4-character prefix. For a message with direction 0, size, path
 * and the prefix (subType in hex) come from the ChatMessage; otherwise the first 4 characters of
 * path are the prefix. A missing file leaves commandId at 0.
 */
package nortador.im;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.util.Base64;
import nortador.frame.util.CommonUtils;

public class MessageSendRequest extends ExtraRequest
{
	/**
	 * 构造方法
	 */
	public MessageSendRequest()
	{
		info = null;
		size = 0;
		path = null;
		header = null;
		extra = null;
		subject = null;
		bytesRead = 0;
	}
	
	public ChatMessage info;
	public int size;
	public int seq;
	public String path;
	public String header;
	public String extra;
	public String subject;
	public int bytesRead;
	
	@Override public final void buildRequest(RequestPacket pkt)
	{
		super.buildRequest(pkt);
		bytesRead = 0;
		pkt.commandId = ImManager.typeSound;
		// A null header falls back to keyPrefix.
		if (header == null) header = keyPrefix;
		boolean isSaved = info != null && info.direction == 0;
		if (isSaved)
		{
			size = info.msgStatus;
			path = info.content;
		}
		if (size == 0)
		{
			pkt.extraText =
				header + "\r\n" +
				subject + "\r\n" +
				String.valueOf(size) + "\r\n" +
				String.valueOf(seq) + "\r\n" +
				Base64.encode(path, "GB2312");
			return;
		}

		String prefix;
		if (isSaved) prefix = CommonUtils.toPaddedHex(info.subType);
		else
		{
			// Example: path "00a1/x" gives prefix "00a1" and path "/x".
			prefix = path.substring(0, 4);
			path = path.substring(4);
		}
		if (path == null || !CommonUtils.fileExists(path))
		{
			pkt.commandId = 0;
			return;
		}
		FileInputStream is;
		try
		{
			is = new FileInputStream(path);
			try
			{
				bytesRead = (int)is.getChannel().size();
				byte[] data = new byte[4 + bytesRead];
				// Only the first 4 bytes of the prefix are copied in front of the file contents.
				System.arraycopy(prefix.getBytes(), 0, data, 0, 4);
				is.read(data, 4, bytesRead);
				// Here bytesRead is replaced by the prefix parsed as hex, instead of the file
				// length.
				if (!isSaved) bytesRead = CommonUtils.parseHexInt(prefix);
				pkt.extraText =
					header + "\r\n" +
					subject + "\r\n" +
					String.valueOf(size) + "\r\n" +
					String.valueOf(seq) + "\r\n" +
					Base64.encode(data);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try { is.close(); }
				catch (IOException e) { e.printStackTrace(); }
			}
		}	
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			pkt.commandId = 0;
			return;
		}
	}
}
