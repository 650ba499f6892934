/*
 * Pull-to-refresh on the chat list asks the owner for 200 more messages. Without a session,
 * load-more is switched off, and onLoadMore does nothing.
 */
package nortador.im;

import nortador.ui.YxdListView.OnLoadListener;

final class ChatBaseLoadListener implements OnLoadListener {
    final ui_Chat_Base owner;

    ChatBaseLoadListener(ui_Chat_Base chat_Base) {
        this.owner = chat_Base;
    }

    public final void onRefresh() {
        if (this.owner.chatSession != null) {
            this.owner.loadMessages(200, null);
        } else {
            this.owner.listView.setLoadMoreable(false);
        }
    }

    public final void onLoadMore() {
    }
}
