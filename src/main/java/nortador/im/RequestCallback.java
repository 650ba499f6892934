/*
 * Gets the ImSession result of accepting or rejecting a request and dismisses the progress dialog.
 * On success it records the outcome in the message, saves the session and redraws. On failure it
 * shows the error text or a generic retry hint.
 */
package nortador.im;

import android.text.TextUtils;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.im.session.ImSession;

final class RequestCallback implements Callback {
	RequestCallback(RequestChoiceListener owner, ChatMessage message) {
		this.owner = owner;
		this.message = message;
	}
	final RequestChoiceListener owner;
	private final ChatMessage message;
	@Override
	public final void exec(Object sender) {
		AppUtils.dismissProgress();
		if (sender != null) {
			ImSession r = (ImSession) sender;
			if (r.success) {
				// 1 marks an active session and 2 any other; either value stops
				// RequestActionListener from offering the dialog again.
				if (r.active) message.direction = 1;
				else message.direction = 2;	
				message.isFailed = false;
				owner.owner.owner.chatView.chatSession.save((String) null);
				owner.owner.owner.notifyDataSetChanged();
			} else {
				if (TextUtils.isEmpty(r.errorMessage))
					owner.owner.owner.chatView.showHint("操作失败，请稍候再试。");
				else owner.owner.owner.chatView.showHint(r.errorMessage);
			}
		}
	}
}
