/*
 * Adds the shown user to the friend list and closes the screen.
 */
package nortador.im;

import android.view.View;

import nortador.friend.FeedItem;

final class UserInfoSaveClickListener implements View.OnClickListener {
    final ui_ChatUserInfo owner;

    UserInfoSaveClickListener(ui_ChatUserInfo chatUserInfo) {
        this.owner = chatUserInfo;
    }

    public final void onClick(View view) {
        // An existing friend entry with the same title is reused instead of the screen's own copy.
        FeedItem feedItem = FriendListView.instance.findByName(this.owner.userInfo.title);
        if (feedItem == null) {
            feedItem = this.owner.userInfo;
        }
        FriendListView.instance.addFriend(feedItem);
        this.owner.finish();
    }
}
