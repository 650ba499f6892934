/*
 * Caches a chat row's child views so a recycled row skips the lookups; the resend listeners swap
 * progressBar and resendView visibility while a message is resent.
 */
package nortador.im;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

//建立ViewHolder以重复使用view
final class MessageViewHolder {
	public LinearLayout contentLayout;
	public ImageView avatarView;
	public ImageView statusView;
	public ImageView resendView;
	public TextView nameView;
	public ProgressBar progressBar;
	public TextView timeView;
	public ImageView photoView;
	public int position;

    
	MessageViewHolder(ChatMessageAdapter chatMessageAdapter) {
		owner = chatMessageAdapter;
	}
	final ChatMessageAdapter owner;
}
