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
			// Only an exact VehicleInfo reply updates the row. A failure restores the resend icon
			// and shows any error text, and a success reloads the session.
			if (sender != null && sender.getClass() == VehicleInfo.class) {
				VehicleInfo result = (VehicleInfo) sender;
				if (!result.isSent()) holder.resendView.setVisibility(View.VISIBLE);
				else owner.owner.owner.chatView.chatSession.reload((String) null);
				if (!result.isSent() && result.errMsg!=null && result.errMsg.length() > 0) {
					CommonUtils.showToast(owner.owner.owner.chatView, result.errMsg);
				}
			}
		} catch (Exception ex) {

		}
	}
}
