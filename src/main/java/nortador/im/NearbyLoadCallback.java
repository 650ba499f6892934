/*
 * Completion callback for the nearby search: it first clears the searching flag and the wait
 * dialog. Then, for a NearUserRequest, it moves the users into the owner and refreshes the list,
 * or shows the error text.
 */
package nortador.im;

import nortador.frame.base.Callback;
import nortador.frame.config.AppState;
import nortador.frame.util.CommonUtils;

final class NearbyLoadCallback implements Callback {
	NearbyLoadCallback(ui_LbsUser owner) {
		this.owner = owner;
	}
	final ui_LbsUser owner;

	@Override
	public final void exec(Object sender) {
		owner.searching = false;
		owner.hideWaitDlg();
		// The exact-class check ignores subclasses and any other sender, leaving the list
		// untouched.
		if (sender != null && sender.getClass() == NearUserRequest.class) {
			NearUserRequest r = (NearUserRequest) sender;
			try {
				if (r.success) {
					owner.results = r.users;
					// Clearing r.users hands the list over to the owner, so the request no longer
					// holds it.
					r.users = null;
					AppState.nearbyLoaded = true;
					owner.adapter.notifyDataSetChanged();
					if (owner.results.size() > 0)
						CommonUtils.showToast(owner, String.format("发现了%d个附近的人", owner.results.size()));
					else
						owner.showHint("没有可显示的数据");
				} else {
					if (r.errorMessage != null && r.errorMessage.length() > 0)
						owner.showHint(r.errorMessage);
					else
						owner.showHint("读取数据失败");
				}
			} catch (Exception ex) {
				CommonUtils.showToast(owner, ex.getMessage());
			}
		}
	}
}
