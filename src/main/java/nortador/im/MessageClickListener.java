/*
 * Click handler built per chat message with its adapter; on click it reads the message's extra
 * payload and the owning chat screen into locals.
 */
package nortador.im;

import android.view.View;

final class MessageClickListener implements View.OnClickListener {

	MessageClickListener(ChatMessageAdapter chatMessageAdapter, ChatMessage msg) {
		this.owner = chatMessageAdapter;
		this.message = msg;
	}

	final ChatMessageAdapter owner;
	private final ChatMessage message;
	@Override
	public void onClick(View v) {
		ChatPayload p = message.extra;
		nortador.im.ui_Chat_Base view = owner.chatView;
		ChatMessage msg = message;
	}
}
