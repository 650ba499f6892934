/*
 * Click listener on the chat screen that passes each tap to the owner's static toggleInputMode.
 */
package nortador.im;

import android.view.View;

final class ChatSendClickListener implements View.OnClickListener {
    final ui_Chat owner;

    ChatSendClickListener(ui_Chat chat) {
        this.owner = chat;
    }

    /**
     * Toggles between text and voice input.
     */
    public final void onClick(View view) {
        ui_Chat.toggleInputMode(this.owner);
    }
}
