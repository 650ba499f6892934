/*
 * Callback that registers the owning chat's session with ChatData and raises the global
 * message-refresh flag; its argument is ignored.
 */
package nortador.im;

import nortador.frame.base.Callback;
import nortador.frame.config.AppState;

final class ChatBaseInitCallback implements Callback {
    final ui_Chat_Base owner;

    ChatBaseInitCallback(ui_Chat_Base chat_Base) {
        this.owner = chat_Base;
    }

    public final void exec(Object obj) {
        ChatData.instance.addSession(this.owner.chatSession);
        AppState.needRefreshMsg = true;
    }
}
