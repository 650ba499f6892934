/*
 * Opens ui_ViewPicture for an image message, putting the message content under fname and -1 under
 * flags; ViewPictureDoneListener returns values under those same keys.
 */
package nortador.im;

import android.content.Intent;
import android.view.View;

/**
 * 查看原始图片listener
 * 
 */

final class ViewPictureClickListener implements View.OnClickListener {

	ViewPictureClickListener(ChatMessageAdapter chatMessageAdapter, ChatMessage msg) {
		this.owner = chatMessageAdapter;
		this.message = msg;
	}
	private final ChatMessage message;
	final ChatMessageAdapter owner;
	@Override
	public void onClick(View v) {
		Intent it = new Intent(owner.chatView, ui_ViewPicture.class);
		it.putExtra("fname", message.content);
		it.putExtra("flags", -1);
		owner.chatView.startActivity(it);
	}
}
