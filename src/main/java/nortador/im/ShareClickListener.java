/*
 * Opens the chat partner's profile through FriendListView.openUserProfile, keyed by user.title. It
 * does so only when the user, a non-empty title and FriendListView.instance all exist.
 */
package nortador.im;

import android.text.TextUtils;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final ui_Chat owner;

    ShareClickListener(ui_Chat ui) {
        owner = ui;
    }

    public final void onClick(View v) {
        if (owner.user != null && !TextUtils.isEmpty(owner.user.title) && FriendListView.instance != null) {
            FriendListView.openUserProfile(owner, owner.user.title);
        }
    }
}
