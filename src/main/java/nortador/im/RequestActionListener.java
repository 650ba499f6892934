/*
 * Click handler for a request message that acts only while direction is 0, which RequestCallback
 * changes to 1 or 2 once the request is handled. With no user name it shows an invalid-request
 * hint. Otherwise it offers accept, reject or view profile through RequestChoiceListener.
 */
package nortador.im;

import android.text.TextUtils;
import android.view.View;

import nortador.ui.YxdAlertDialog;

/**
 * 点击请求消息的listener
 *
 */
final class RequestActionListener implements View.OnClickListener {
	RequestActionListener(ChatMessageAdapter owner, ChatMessage message) {
		this.owner = owner;
		this.message = message;
	}
	private final ChatMessage message;
	final ChatMessageAdapter owner;
	@Override
	public final void onClick(View v) {		
		if (message.direction == 0) {
			if (TextUtils.isEmpty(message.userName)) {
				owner.chatView.showHint("无效的请求");
			}else{
				String title = owner.chatView.chatSession.getTitle();
				String[] items = new String[] { "接受", "拒绝", "查看用户资料" };				
				YxdAlertDialog.showSelDialog(owner.chatView, title, items, new RequestChoiceListener(this, message));
			}	
			return;
		}
	}
}
