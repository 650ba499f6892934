package nortador.im;

import android.view.View;

final class ChatInputClickListener implements View.OnClickListener {
    final ui_Chat owner;

    ChatInputClickListener(ui_Chat chat) {
        this.owner = chat;
    }

    public final void onClick(View view) {
        // Toggles the panel. Opening it shows the panel only when state is 0, and always hides the
        // soft keyboard.
        if (!this.owner.bottomPanel.isShowing()) {
            if (this.owner.voiceButton.getTag() != null) {
                ui_Chat.access$2700(this.owner);
            }
            if (this.owner.bottomPanel.state == 0) {
                this.owner.bottomPanel.show();
            }
            this.owner.hideSoftInput();
            return;
        }
        this.owner.bottomPanel.hide();
    }
}
