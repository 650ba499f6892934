package nortador.im.session;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.im.ChatMessage;
import nortador.im.ImManager;

/**
 * Answer to an invitation: active is true to accept it, false to refuse it.
 */
public final class ImSession extends ExtraRequest {

	public boolean active;
	/** The invitation message being answered; its user is the one who invited. */
	public ChatMessage invitation;

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = ImManager.statusCancel;
		JSONObject json = new JSONObject();
		json.put("user", invitation.userName);
		json.put("msg", invitation.getDisplayText());
		json.put("accept", active);
		packet.extraText = json.toJSONString();
	}
}
