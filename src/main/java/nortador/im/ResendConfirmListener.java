/*
 * On confirm, shows the row's progress bar and hides its resend icon before sending. The row shows
 * progress until ResendCallback hides the bar and, on failure, restores the icon.
 */
package nortador.im;

import android.content.DialogInterface;
import android.view.View;

final class ResendConfirmListener implements DialogInterface.OnClickListener {
	ResendConfirmListener(ResendClickListener listener, MessageViewHolder holder, ChatMessage msg) {
		this.owner = listener;
		this.holder = holder;
		this.message = msg;
	}
	private final MessageViewHolder holder;
	private final ChatMessage message;
	final ResendClickListener owner;
	@Override
	public final void onClick(DialogInterface dlg, int index) {
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.resendView.setVisibility(View.GONE);
		owner.owner.chatView.sendMessage(message, new ResendCallback(this,holder));
	}
}
