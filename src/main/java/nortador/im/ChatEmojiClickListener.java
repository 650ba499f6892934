package nortador.im;

import android.view.View;

final class ChatEmojiClickListener implements View.OnClickListener {
    final ui_Chat owner;

    ChatEmojiClickListener(ui_Chat chat) {
        this.owner = chat;
    }

    /**
     * All emoji handling lives in ui_Chat.access$2900.
     */
    public final void onClick(View view) {
        ui_Chat.access$2900(this.owner);
    }
}
