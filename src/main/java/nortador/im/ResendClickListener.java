/*
 * Clicking its view shows a resend confirmation dialog. Confirm starts the resend through
 * ResendConfirmListener with the same holder and message, while cancel has a null listener and
 * only closes the dialog.
 */
package nortador.im;

import android.view.View;

import nortador.ui.YxdAlertDialog;

final class ResendClickListener implements View.OnClickListener {
	ResendClickListener(ChatMessageAdapter chatMessageAdapter, MessageViewHolder holder, ChatMessage msg) {
		this.owner = chatMessageAdapter;
		this.holder = holder;
		this.message = msg;
	}
	private final MessageViewHolder holder;
	private final ChatMessage message;
	final ChatMessageAdapter owner;
	@Override
	public final void onClick(View v) {
		new YxdAlertDialog.Builder(owner.chatView).setTitle("重发").setMessage("确认重发该消息?").setNegativeButton("取消", null).setPositiveButton("确定", new ResendConfirmListener(this,holder, message)).create().show();
	}
}
