/*
 * Handles clicks on a row's delete icon: it reads the row position from the view's Integer tag
 * and, if that position is inside the owner's friendList, passes that FeedItem to
 * owner.onFriendClick.
 */
package nortador.friend;

import android.view.View;

final class FriendItemClickListener implements android.view.View.OnClickListener {


	final FriendListAdapter adapter;
	FriendItemClickListener(FriendListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		int i = ((Integer) v.getTag()).intValue();
		if (i >= 0 && adapter.owner.friendList != null && i < adapter.owner.friendList.size()) {
			FeedItem user = (FeedItem) adapter.owner.friendList
					.get(i);
			adapter.owner.onFriendClick(user);
		}
	}
}
