package nortador.im;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import nortador.frame.config.AppState;

final class MessageMenuListener implements DialogInterface.OnClickListener {
	MessageMenuListener(MessageLongClickListener owner, ChatMessage message, int position) {
		this.owner = owner;
		this.message = message;
		this.position = position;
	}
	private final ChatMessage message;
	private final int position;
	final MessageLongClickListener owner;
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		if (item == 0) { // 复制消息
			ClipboardManager cm = (ClipboardManager) owner.owner.chatView.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(message.content);
		} else {// 删除信息
			// Removes by the position captured at long-click time. The needRefreshMsg flag lets
			// MsgRefreshCallback refresh the message view later.
			owner.owner.chatView.chatSession.removeAt(position);
			AppState.needRefreshMsg = true;
			owner.owner.notifyDataSetChanged();
		}
	}
}
