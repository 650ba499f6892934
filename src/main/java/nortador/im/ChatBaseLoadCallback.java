/*
 * Runs after messages load. Binds the session found for the chat's user, updates firstLoad from
 * the newest stored message, then refreshes the list and scrolls to its end.
 */
package nortador.im;

import nortador.frame.base.Callback;

final class ChatBaseLoadCallback implements Callback {
    final ui_Chat_Base owner;

    ChatBaseLoadCallback(ui_Chat_Base chat_Base) {
        this.owner = chat_Base;
    }

    public final void exec(Object obj) {
        ChatData chatData = ChatData.instance;
        // The session is looked up by the user's title and the UserType whose ordinal is the
        // chat's userType.
        MessageCache session = ChatData.getSession(this.owner.user.title, UserType.values()[this.owner.userType]);
        // Binds the session only while the screen is still loading, and copies the user's type
        // onto it as its icon value.
        if (this.owner.loading && session != null) {
            session.iconRes = this.owner.user.type;
            this.owner.chatSession = session;
            ui_Chat_Base.sessionLoaded(this.owner);
        }
        // Runs only when firstLoad is false and the session holds at least one message; firstLoad
        // becomes true when messages[0] has status 2.
        if (!(this.owner.firstLoad || session == null || session.messages.size() <= 0)) {
            this.owner.firstLoad = ((ChatMessage) session.messages.get(0)).msgStatus == 2;
        }
        this.owner.adapter.notifyDataSetChanged();
        this.owner.listView.setSelection(this.owner.adapter.getCount());
    }
}
