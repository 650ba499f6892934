/*
 * Downloads a URL into memory on performWork through HttpUtil.downloadStream, which also fills
 * contentType and charset from the response header. When the header gives no charset, one is
 * guessed from the start of the body. Results are read back through getBytes, getLength and
 * getText. finishCallback receives the task itself only when a non-empty body arrived.
 */
package nortador.frame.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import nortador.frame.base.Callback;
import nortador.frame.base.FailableRequest;

/**
 * HTTP数据获取请求。<br>
 * 下载url指向的内容并识别其编码。<br>
 * 
 */
public class HttpFetchTask extends FailableRequest {

	// 获取二进制数据流，可用于图片。
	private byte[] data = null;

	// 操作发出的合法url。
	public String url = null;

	// 完毕后回调，可为空。
	public Callback finishCallback = null;

	// 编码。
	public String charset = null;

	// 类型文本。
	public String contentType = null;

	@Override
	protected final void performWork() {
		try {
			ByteArrayOutputStream boutStream = new ByteArrayOutputStream();
			// False from the download, or an IOException, leaves data null, so getLength is 0 and
			// getText returns null.
			if (HttpUtil.downloadStream(url, boutStream, this)) {
				data = boutStream.toByteArray();
				// Sniffs only bodies over 150 bytes whose header supplied no charset, and looks at
				// the first 1024 bytes at most.
				if (charset == null && data.length > 150) {
					String s;
					if (data.length > 1024) {
						// 预读前面1024字节内容
						byte[] b = new byte[1024];
						System.arraycopy(data, 0, b, 0, 1024);
						s = new String(b).toLowerCase();
					} else {
						// 全部内容为字符串。
						s = new String(data).toLowerCase();
					}
					// <meta charset="utf-8">
					int i, i2, i3;
					i = s.indexOf("charset");
					if (i > 0) {
						i2 = s.indexOf("\"", i);
						i3 = s.indexOf("=", i);
						// Takes the text between the first "=" after "charset" and the next quote,
						// if the gap is under 16 characters; content="text/html; charset=utf-8"
						// gives "utf-8".
						if (i2 > 0 && i3 < i2 && (i2 - i3) < 16)
							charset = s.substring(i3 + 1, i2);
					}
				}
			} else
				data = null;
		} catch (IOException e) {
			errorMessage = e.getMessage();
			data = null;
		}
		if (data != null && data.length > 0 && this.finishCallback != null)
			this.finishCallback.exec(this);
	}

	/**
	 * 返回二进制长度。
	 */
	public final int getLength() {
		return data == null ? 0 : data.length;
	}

	/**
	 * 返回二进制数据，可用于图片获取。
	 */
	public final byte[] getBytes() {
		return data;
	}

	/**
	 * 返回文本内容，按charset解码。
	 */
	public final String getText() {
		if (data == null || data.length == 0)
			return null;

		String str = null;
		if (charset == null || charset.length() == 0) {
			str = new String(data);
		} else {
			try {
				// An encoding name the platform does not support makes this method return null.
				str = new String(data, charset);
			} catch (UnsupportedEncodingException e) {
			}
		}
		return str;
	}

}
