/*
 * Click handler for an icon in a chat row: it marks the clicked view selected, then has the chat
 * screen bind the held ImageView to this message's content.
 */
package nortador.im;

import android.view.View;
import android.widget.ImageView;

/**
 * 图标点击事件
 */
final class ImageClickListener implements View.OnClickListener {

	private final ChatMessage message;
	private final ImageView imageView;
	ImageClickListener(ChatMessageAdapter chatMessageAdapter, ImageView imageView,ChatMessage msg) {
		this.owner = chatMessageAdapter;
		this.imageView = imageView;
		this.message =msg;
	}
	
	@Override
	public final void onClick(View v) {
		v.setSelected(true);
		owner.chatView.bindIcon(imageView, message, message.content);
	}
	final ChatMessageAdapter owner;
}
