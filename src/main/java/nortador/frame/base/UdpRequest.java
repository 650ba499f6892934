/*
 * Carries NetworkRequest over a connected DatagramSocket. connect creates the socket and binds it
 * to host and port with timeoutMillis as read timeout. send and receive reuse it. A failed send
 * closes it, and the next send reconnects. close releases it when the caller is done.
 */
package nortador.frame.base;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 基于UDP协议的通讯请求。
 * 使用此类时，应调用close方法以关闭相应的连接。
 */
public abstract class UdpRequest extends NetworkRequest {
	private DatagramSocket socket = null;

	/**
	 * Returns the datagram length, or 0 when there is no open socket, no buffer or any error such
	 * as a read timeout; longer datagrams are truncated to 1024 bytes.
	 */
	public final int receive(PacketBuffer buffer) {
		int state = 0;
		if (this.socket == null || this.socket.isClosed() || buffer == null)
			return state;

		byte[] barr = new byte[1024];
		DatagramPacket datagram = new DatagramPacket(barr, barr.length);

		try {
			this.socket.receive(datagram);
			if (datagram.getLength() != 0) {
				buffer.write(datagram.getData(), datagram.getLength());
			}

			state = datagram.getLength();
		} catch (Exception ex) {
			android.util.Log.e(getClass().getName(), String.format(
					"udp receive error. %s, %s", ex.getClass().getName(),
					ex.getMessage()));
		}

		return state;
	}

	public final boolean send(byte[] bytes) {
		boolean result = false;
		if (null == this.socket) {
			return result;
		}

		InetAddress serverIP;
		try {
			// The host name is resolved on every send; failure returns false without touching the
			// socket.
			serverIP = InetAddress.getByName(this.host);
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
			return result;
		}
		int datalen = (null == bytes) ? (0) : bytes.length;

		DatagramPacket datagram = new DatagramPacket(bytes, // 要发送的数据内容
				datalen, // 数据长度
				serverIP, // 服务器的IP地址
				this.port); // 服务器端口

		try {
			// A socket closed by an earlier failed send is replaced through connect before
			// sending.
			if (this.socket.isClosed()) {
				if (!connect()) {
					return result;
				}
			}
			this.socket.send(datagram);
			result = true;
		} catch (IOException ex) {
			ex.printStackTrace();

			// Closing on failure makes the next send reconnect instead of reusing a broken socket.
			this.socket.close();
		}

		return result;
	}

	protected final boolean connect() {
		boolean result = false;
		if (!this.checkConfig())
			return result;

		InetSocketAddress socketAddr = new InetSocketAddress(this.host, this.port);

		try {
			// Each call makes a new socket without closing one held before.
			this.socket = new DatagramSocket();

			this.socket.setSoTimeout(this.timeoutMillis);
			// 连接服务器地址
			this.socket.connect(socketAddr);
		} catch (SocketException ex) {
			ex.printStackTrace();
			// Clearing the field makes send and receive return false and 0 until the next
			// successful connect.
			this.socket = null;
			return result;
		}

		// 判断连接状态
		result = this.socket.isConnected();
		if (!result) {
			errorMessage = "连接服务器失败。";
		}

		return result;
	}

	public final void close() {
		if (this.socket != null)
			this.socket.close();
	}
}
