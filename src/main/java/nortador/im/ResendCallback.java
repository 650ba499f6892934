package nortador.im;

import android.view.View;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class ResendCallback implements Callback {
	ResendCallback(ResendConfirmListener listener, MessageViewHolder holder) {
		this.owner = listener;
		this.holder = holder;
	}
	private final MessageViewHolder holder;
	final ResendConfirmListener owner;
	@Override
	public final void exec(Object sender) {
		try {
			// The progress bar is hidden for every reply, including a null one.
			holder.progressBar.setVisibility(View.GONE);
			// Only an exact MessageSendRequest reply updates the row. A failure restores the resend icon
			// and shows any error text, and a success reloads the session.
			if (sender != null && sender.getClass() == MessageSendRequest.class) {
				MessageSendRequest result = (MessageSendRequest) sender;
				if (!result.isSuccess()) holder.resendView.setVisibility(View.VISIBLE);
				else owner.owner.owner.chatView.chatSession.save((String) null);
				if (!result.isSuccess() && result.errorMessage!=null && result.errorMessage.length() > 0) {
					CommonUtils.showToast(owner.owner.owner.chatView, result.errorMessage);
				}
			}
		} catch (Exception ex) {

		}
	}
}
