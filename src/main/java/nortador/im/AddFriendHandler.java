/*
 * Handles the answer to a user search. It always closes the progress indicator first, then shows a
 * String argument as a toast. Any other argument is treated as a UserListRequest, which opens the
 * first user found and flags the friend list for refresh, or reports that no user exists.
 */
package nortador.im;

import android.content.Context;

import nortador.friend.AppUtils;
import nortador.friend.FeedItem;
import nortador.frame.base.Callback;
import nortador.frame.config.AppState;
import nortador.frame.util.CommonUtils;

final class AddFriendHandler implements Callback {
	private final Context context;

	AddFriendHandler(Context context) {
		this.context = context;
	}

	@Override
	public final void exec(Object param) {
		AppUtils.dismissProgress();
		// A null argument only closes the progress indicator.
		if (param != null) {
			if (param.getClass() == String.class) {
				CommonUtils.showToast(context, (String) param);
			} else {
				UserListRequest p = (UserListRequest) param;
				if (p.users != null && p.users.size() != 0) {
					AppState.needRefreshFriends = true;
					ui_AddFriend.showFriendInfo(context, (FeedItem) p.users.get(0));
				} else
					CommonUtils.showToast(context, "用户不存在");
			}
		}
	}
}
