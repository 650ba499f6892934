/*
 * Removes its session from ChatData and refreshes the message list. With a null session it returns
 * false, leaving the menu click unhandled.
 */
package nortador.im;

import android.view.MenuItem;

final class DeleteMessageListener implements MenuItem.OnMenuItemClickListener {
    final MessageListController owner;
	public MessageCache item;

	public DeleteMessageListener(MessageListController owner, MessageCache session) {
        this.owner = owner;
        item = session;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuitem) {
		if (item != null) {
			ChatData.instance.removeSession(item);
			owner.adapter.notifyDataSetChanged();
			return true;
		}
		return false;
	}
}
