package nortador.im;

import android.view.View;

final class ChatSendClickListener implements View.OnClickListener {
    final ui_Chat owner;

    ChatSendClickListener(ui_Chat chat) {
        this.owner = chat;
    }

    /**
     * Runs the same owner step that the input click runs when voiceButton carries a tag.
     */
    public final void onClick(View view) {
        ui_Chat.access$2700(this.owner);
    }
}
