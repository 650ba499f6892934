package nortador.im;

import android.view.View;

final class ChatEmojiClickListener implements View.OnClickListener {
    final ui_Chat owner;

    ChatEmojiClickListener(ui_Chat chat) {
        this.owner = chat;
    }

    /**
     * Opens the menu of image sources to send.
     */
    public final void onClick(View view) {
        ui_Chat.showSendImageMenu(this.owner);
    }
}
