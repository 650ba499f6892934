/*
 * Handles the server's answer to a backup restore started from RestoreChoiceListener. It always
 * closes the progress indicator first and then either reports failure or restores. To restore, it
 * Base64-decodes the returned data, replaces the local database through the owner view, and
 * refreshes that view.
 */
package nortador.im;

import android.text.TextUtils;

import nortador.friend.AppUtils;
import nortador.frame.util.Base64;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class RestoreResultHandler implements Callback {
	final RestoreChoiceListener parent;

	RestoreResultHandler(RestoreChoiceListener parent) {
		this.parent = parent;
	}

	@Override
	public final void exec(Object param) {
		AppUtils.dismissProgress();
		// Any argument that is not exactly a CacheDeleteRequest, including null, gets the generic
		// failure toast.
		if (param != null && param.getClass() == CacheDeleteRequest.class) {
			CacheDeleteRequest q = (CacheDeleteRequest) param;
			// Counts as a failure when the result is not ok or there is no data; data is
			// decoded only when resultOk is true.
			if (!q.resultOk || q.data == null) {
				// When present, the server's error text is appended to the failure message;
				// otherwise the toast says no backup exists or it has expired.
				if (!TextUtils.isEmpty(q.errorMessage))
					CommonUtils.showToast(parent.owner.context, "恢复失败，"
							+ q.errorMessage);
				else
					CommonUtils.showToast(parent.owner.context,
							"恢复失败。服务器上不存在备份数据或已经过期。");
			} else {
				byte[] data = Base64.decode(q.data);
				if (parent.owner.restoreDatabase(data)) {
					CommonUtils.showToast(parent.owner.context, "恢复成功。");
					// Refresh happens only after a successful replacement.
					parent.owner.updateDataChanged();
					parent.owner.onDataChanged();
				} else {
					CommonUtils.showToast(parent.owner.context,
							"恢复失败，替换数据时发生错误。");
				}
			}
		} else {
			CommonUtils.showToast(parent.owner.context, "恢复失败。");
		}
	}
}
