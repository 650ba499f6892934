/*
 * Reports the result of a friend-list backup upload. It closes the progress indicator, then shows
 * a success toast, or a failure toast that adds the server's error text when there is any.
 */
package nortador.im;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.friend.AppUtils;

final class BackupUploadCallback implements Callback {
	private final FriendListView owner;
	BackupUploadCallback(FriendListView owner) {
		this.owner = owner;
	}
		
	@Override
	public final void exec(Object sender) {
		AppUtils.dismissProgress();
		// Only an exact CacheSetRequest counts as a result; null, any other sender or a subclass
		// is shown as a failure.
		if (sender != null && sender.getClass() == CacheSetRequest.class) {
			CacheSetRequest response = (CacheSetRequest) sender;
			if (response.success) {
				CommonUtils.showToast(owner.context, "备份成功，可在服务器上保存3天");
			} else {
				if (response.errorMessage != null)
					CommonUtils.showToast(owner.context, "备份失败。" + response.errorMessage);
				else 
					CommonUtils.showToast(owner.context, "备份失败。");
			}
		} else {
			CommonUtils.showToast(owner.context, "备份失败。");
		}
	}
}
