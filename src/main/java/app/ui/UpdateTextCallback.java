/*
 * After the update check, it hides the progress indicator and renders the login screen's service
 * info, treated as HTML, into its infoText view.
 */
package app.ui;

import android.text.Html;

import nortador.frame.base.Callback;
import nortador.friend.AppUtils;

final class UpdateTextCallback implements Callback {
	final UpdateCheckListener owner;

	UpdateTextCallback(UpdateCheckListener updatelistener) {
		this.owner = updatelistener;
	}

	@Override
	public final void exec(Object obj) {
		AppUtils.dismissProgress();
		this.owner.owner.infoText.setText(Html.fromHtml(this.owner.owner
				.getServiceInfo()));
	}
}
