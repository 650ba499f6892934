/*
 * For any view click, runs ui_AddFriend.doSearch on its owner, as AddFriendCallback does.
 */
package nortador.im;

import android.view.View;

final class AddFriendClickListener implements View.OnClickListener {
    final ui_AddFriend owner;

	AddFriendClickListener(ui_AddFriend a) {
        owner = a;
    }

	public final void onClick(View v) { ui_AddFriend.doSearch(owner);
	}
}
