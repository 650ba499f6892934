/*
 * Starts a friend restore once an option is picked. It shows a progress indicator and requests the
 * "firenddata" backup with merge true for the first choice, and RestoreResultHandler gets the
 * result.
 */
package nortador.im;

import android.content.DialogInterface;

import nortador.friend.AppUtils;

final class RestoreChoiceListener implements DialogInterface.OnClickListener {
	final FriendListView owner;
	RestoreChoiceListener(FriendListView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.showProgress(owner.context, "正在读取备份数据，请等待...");
		boolean merge = which == 0;
		ImManager.getInstance().sendAttachment("firenddata", merge, new RestoreResultHandler(this));
	}
}
