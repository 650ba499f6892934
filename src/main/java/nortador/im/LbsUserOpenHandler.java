/*
 * Callback that ignores its argument and starts ui_LbsUser from the parent view's context.
 */
package nortador.im;

import android.content.Intent;

import nortador.frame.base.Callback;

final class LbsUserOpenHandler implements Callback {
	final FriendListView parent;

	LbsUserOpenHandler(FriendListView parent) {
		this.parent = parent;
	}

	@Override
	public final void exec(Object param) {
		Intent intent = new Intent(parent.context, ui_LbsUser.class);
		parent.context.startActivity(intent);
	}
}
