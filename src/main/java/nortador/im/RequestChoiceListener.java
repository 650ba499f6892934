/*
 * Handles the request dialog choice. Index 2 opens the requester's profile, while 0 and 1 show a
 * progress dialog and dispatch the request, with which == 0 meaning accept. The result arrives in
 * RequestCallback.
 */
package nortador.im;

import android.content.DialogInterface;

import nortador.friend.AppUtils;

final class RequestChoiceListener implements DialogInterface.OnClickListener{
	RequestChoiceListener(RequestActionListener owner, ChatMessage message) {
		this.owner = owner;
		this.message = message;
	}
	final RequestActionListener owner;
	private final ChatMessage message;
	@Override
	public final void onClick(DialogInterface dialog, int which) 
		{
			if (which == 2) { // 查看用户资料
				FriendListView.openUserProfile(owner.owner.chatView, message.userName);
			}else {
				AppUtils.showProgress(owner.owner.chatView, "正在处理，请稍等...");
				ImManager.dispatchMessage(owner.owner.chatView, message, which == 0, new RequestCallback(this, message));
			}
		}
}
