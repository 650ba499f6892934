/*
 * Empties the session before the inherited packet build runs, so no session is sent.
 */
package nortador.frame;

import nortador.frame.base.RequestPacket;

/**
 * 不带会话的请求（登录前发送），用户名为 userName。
 */
public class PlainRequest extends ExtraRequest {
	@Override
	public void buildRequest(RequestPacket packet) {
		session = "";
		super.buildRequest(packet);
	}
}
