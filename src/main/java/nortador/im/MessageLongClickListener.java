/*
 * Long-pressing a message opens a copy-or-delete menu titled with the session title, and
 * MessageMenuListener gets the choice with this message and its position. With no session it
 * returns false.
 */
package nortador.im;

import android.view.View;

import nortador.ui.YxdAlertDialog;

/**
 * 消息来源的长按点击事件(复制，删除，等)
 */
final class MessageLongClickListener implements View.OnLongClickListener {

	MessageLongClickListener(ChatMessageAdapter chatMessageAdapter, ChatMessage msg, int pos) {
		this.owner = chatMessageAdapter;
		this.message = msg;
		this.position =pos;
	}
	private final ChatMessage message;
	private final int position;
	final ChatMessageAdapter owner;
	@Override
	public boolean onLongClick(View v) {
		if (owner.chatView.chatSession != null) {
			// In MessageMenuListener index 0 copies and any other index deletes.
			owner.textParts = new String[] { "复制消息", "删除" };
			new YxdAlertDialog.Builder(owner.chatView).setTitle(owner.chatView.chatSession.getTitle())
					.setItems(owner.textParts, new MessageMenuListener(this, message, position)).show();
			return true;
		} else {
			return false;
		}
	}
}
