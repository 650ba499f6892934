/*
 * On a long press, shows a context menu titled with the session's title, whose single entry
 * deletes that chat through DeleteMessageListener.
 */
package nortador.im;

import android.view.View;
import android.widget.AdapterView;

import nortador.ui.YxdContextMenu;

final class ItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final MessageListController controller;

	ItemLongClickListener(MessageListController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> a, View v, int i,
			long l) {
		MessageCache session = ChatData.instance
				.getSession(i);
		if (session != null) {
			YxdContextMenu menu = new YxdContextMenu();
			menu.add("删除该聊天", new DeleteMessageListener(controller,
					session));
			menu.show(controller.context, session.getTitle());
			// The long press is consumed only when a session exists at that position; otherwise it
			// is left unconsumed.
			return true;
		}
		return false;
	}
}
