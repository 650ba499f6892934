/*
 * Ignores its argument and starts a contact search on the owning ui_AddFriend through
 * ui_AddFriend.doSearch.
 */
package nortador.im;

import nortador.frame.base.Callback;

final class AddFriendCallback implements Callback {
    final ui_AddFriend owner;

	AddFriendCallback(ui_AddFriend a) {
        owner = a;
    }

	public final void exec(Object arg) {
			ui_AddFriend.doSearch(owner);
	}
}
