/*
 * Builds the packet with the user name and with this request's session, or else the stored one. It
 * then sends the packet over the connection from getConnection and, after the response is handled,
 * copies resultOk into success.
 */
package nortador.frame;

import android.text.TextUtils;

import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.net.TcpClient;

/**
 * 带会话的TCP请求：以用户名与会话填写请求包，发往 ServerConfig 指定的服务器。
 */
public class ExtraRequest extends InterceptedRequest {
	public boolean success = false;
	/** 响应数据的预计最大长度 */
	public int maxSize = 0;

	@Override
	public void buildRequest(RequestPacket packet) {
		// An empty userName leaves the name already in the packet.
		if (!TextUtils.isEmpty(userName))
			packet.userName = userName;
		// A session set on this request takes precedence; null falls back to ServerConfig's
		// current session.
		packet.password = session != null ? session : ServerConfig.getSession();
		ServerConfig.applyTo(this);
	}

	@Override
	protected boolean sendRequest(RequestPacket request, ResponsePacket response) {
		TcpClient connection = getConnection();
		connection.sizeHint = maxSize;
		connection.send(request.toBytes());
		response.receive(connection, timeoutMillis);
		return response.received;
	}

	@Override
	public void handleResponse(ResponsePacket response) {
		super.handleResponse(response);
		success = resultOk;
	}
}
