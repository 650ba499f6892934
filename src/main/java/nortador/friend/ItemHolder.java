/*
 * Pairs an inflated row view with its ViewTag, as returned by the builders in BaseFriendAdapter.
 */
package nortador.friend;

import android.view.View;

public final class ItemHolder {
	public View view;
	public ViewTag holder;
	final BaseFriendAdapter adapter;

	public ItemHolder(BaseFriendAdapter adapter) {
		this.adapter = adapter;
	}
}
