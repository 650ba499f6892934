/*
 * Wraps one blocking TCP socket. connect opens it, closing any earlier one. send writes and
 * flushes a whole buffer. receive gathers up to a requested number of bytes using short read
 * timeouts, retries and an overall time limit. connect must succeed before send or receive, which
 * throw when the socket is missing or closed. The streams are kept in fields beside the socket and
 * released by close or on finalization.
 */
package nortador.frame.net;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Date;

import lombok.SneakyThrows;

/**
 * TCP客户端C/S模式通讯。<br>
 * 
 */
final public class TcpClient {

	// 预期数据量，用于调整读取超时。
	public int sizeHint=0;

	// tcp流。
	private OutputStream outStream;

	// tcp流。
	private InputStream inStream;
	
	// tcp连接通道。
	private Socket socket;

	// 最后发送时间。
	private Date lastWriteTime;

	// 接收数据超时。
	private int soTimeout = 60000;

	// Socket建立连接的超时。
	private int connectTimeout = 10000;

	// IP地址或域名。
	public String host = "";

	// 端口号。
	public int port = 0;

	private long lastActiveTime = -1;

	public TcpClient(String host, int port) {
		this.host = host;
		this.port = port;

	}

	// 设置接收数据超时，单位毫秒。
	public final void setTimeout(int millisecond) {
		// The value is kept and applied to an open socket, but receive later replaces the socket's
		// read timeout with its own.
		soTimeout = millisecond;
		if (socket != null)
			try {
				if (!socket.isClosed()) {
					socket.setSoTimeout(millisecond);
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}
	}

	/**
	 * 发送数据。
	 * 
	 * @param data
	 *            发送的数据。
	 */
	@SneakyThrows
	public final void send(byte[] data) {
		// @SneakyThrows lets this checked exception escape although send declares none; a
		// never-connected client also lands here.
		if (socket == null || socket.isClosed())
			throw new Exception("socket closed!");
		outStream.write(data);
		outStream.flush();
		// Records the moment of the last successful write.
		lastWriteTime = (new Date(System.currentTimeMillis()));
	}

	/**
	 * 连接服务器。
	 * 
	 * @return 成功与否布尔值。
	 */
	public final boolean connect() {
		boolean rst = false;

		// 关闭老连接。
		try {
			// An earlier socket is closed only if it ever connected.
			if (socket != null && (socket.isConnected())) {
				outStream.close();
				inStream.close();
				socket.close();
				socket = null;
			}

			// 尝试连接。
			long start = System.currentTimeMillis();
			InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
			socket = new Socket();
			// Blocks up to connectTimeout (10 s) and throws on refusal or timeout; the catch below
			// then finds the socket unconnected.
			socket.connect(remoteAddr, connectTimeout);

			// Polls every 20 ms until connected or connectTimeout has elapsed.
			while (!socket.isConnected()) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (Math.abs(start - (new Date()).getTime()) > connectTimeout) {
					break;
				}
			}

		} catch (IOException e) {
			Log.d("YxdTcpClient", e.getMessage());
		}

		// 未连接时清空，已连接时取得输入输出流。
		if (socket == null || !socket.isConnected()) {
			// Fields are cleared so send and receive fail fast with "socket closed!".
			outStream = null;
			inStream = null;
			socket = null;
		} else
			try {
				outStream = socket.getOutputStream();
				inStream = socket.getInputStream();
				rst = true;

			} catch (IOException e) {
				// 有异常。
				try {
					// If the streams cannot be obtained, the socket is closed and false returned;
					// the closed socket makes later send and receive throw.
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		return rst;
	}

	/**
	 * 接收应答数据，读满期望长度、超时或连接关闭时返回。
	 * 
	 * @param expectLength
	 *            期望读取的长度。
	 * 
	 * @param millisecond
	 *            总超时，单位毫秒。
	 * 
	 * @return 已读取的数据，未读到数据返回null。
	 */
	@SneakyThrows
	public final byte[] receive(int expectLength, int millisecond) {
		// Returns a copy trimmed to the bytes actually read, or null when none arrived;
		// expectLength 0 returns null without reading.
		byte[] responseData = null;

		if (socket == null || socket.isClosed())
			throw new Exception("socket closed!");

		// 开始读取的时间。
		long millisecond1 = System.currentTimeMillis();
		byte[] headDataBuf = new byte[expectLength];
		// 已读取长度。
		int headReadCount = 0;

		// 连续超时次数和读取次数。
		int timeoutTimes = 0;
		int readTimes = 0;
		// Each read waits 1000 ms when sizeHint exceeds 64 KiB, otherwise 600 ms; the setting
		// stays on the socket after this call.
		if (sizeHint > 1024*64)
			socket.setSoTimeout(1000);
		else
			socket.setSoTimeout(600); 
		// Caps empty reads before any data arrives: for 3000 ms, maxLoop is 15.
		int maxLoop=(millisecond/2)/100;
		while (headReadCount < expectLength) {
			readTimes++;
			int readCount = 0;
			try {
				// A read timeout leaves readCount 0, which counts as an empty attempt.
				readCount = inStream.read(headDataBuf, headReadCount,
						expectLength - headReadCount);
			} catch (SocketTimeoutException e) {
				// 读取超时，按未读到数据处理。
			}
			if (readCount == 0) {
				// 没读到实际数据。
				timeoutTimes++;
			} else {
				// 成功读取到数据。
				if (readCount < 0) {
					// -1 means the peer closed the stream, so whatever was gathered is returned.
					break;
				}

				// 累加读取的数据大小。
				headReadCount += readCount;
				if (headReadCount == expectLength) {
					break;
				}
				// 重置超时次数。
				timeoutTimes = 0;
			}

			// 判断次数和当前时间是否退出
			if (headReadCount == 0) {
				// 空数据间歇大一些。
				Thread.sleep(80);
			} else
				Thread.sleep(30);
			// Stops after more than maxLoop attempts with nothing read, or after three empty reads
			// in a row once data has started. Before either, the elapsed-time check usually ends
			// an idle wait: with 3000 ms, five rounds of a 600 ms wait plus 80 ms sleep exceed it.
			if (((headReadCount == 0) && (readTimes > maxLoop))
					|| ((timeoutTimes > 2) && (headReadCount > 0))) {
				break;
			} else {
				long millisecond2 = System.currentTimeMillis();
				// Math.abs keeps the elapsed time positive even if the clock steps backwards.
				if (Math.abs(millisecond1 - millisecond2) >= millisecond) {
					break;
				}
			}

			if (socket.isClosed()) {
				break;
			}
		}
		if (headReadCount > 0) {
			// 复制实际读取的数据。
			responseData = new byte[headReadCount];
			System.arraycopy(headDataBuf, 0, responseData, 0,
					headReadCount);
		}

		return responseData;
	}

	/**
	 * Closes the streams and socket but keeps the references, so later send and receive see a
	 * closed socket and throw.
	 */
	public final void close() {
		try {
			if (outStream != null)
				outStream.close();
			if (inStream != null)
				inStream.close();
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final InputStream getInputStream() {
		return inStream;
	}

	/**
	 * Releases the connection if the object is collected without close having been called.
	 */
	@Override
	protected final void finalize() {
		close();
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
