/*
 * Adds the chat's user to the friend list, then removes the button's click listener so it cannot
 * add twice, and hides the top bar.
 */
package nortador.im;

import android.view.View;

import nortador.frame.util.ResUtils;

final class ChatAddFriendClickListener implements View.OnClickListener {
    final ui_Chat owner;

    ChatAddFriendClickListener(ui_Chat chat) {
        this.owner = chat;
    }

    public final void onClick(View view) {
        // With no user loaded the click does nothing, and the button keeps its listener.
        if (this.owner.user != null) {
            FriendListView.instance.addFriend(this.owner.user);
            ResUtils.findViewByName(this.owner, "button_addtofirend").setOnClickListener(null);
            this.owner.topLayout.setVisibility(8);
        }
    }
}
