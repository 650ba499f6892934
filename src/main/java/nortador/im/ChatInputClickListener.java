/*
 * Toggles the face panel from the input area. Opening it first switches the input mode back when
 * setModeLayout is tagged, and hides the keyboard.
 */
package nortador.im;

import android.view.View;

final class ChatInputClickListener implements View.OnClickListener {
    final ui_Chat owner;

    ChatInputClickListener(ui_Chat chat) {
        this.owner = chat;
    }

    public final void onClick(View view) {
        if (!this.owner.faceView.isShowing()) {
            if (this.owner.setModeLayout.getTag() != null) {
                ui_Chat.toggleInputMode(this.owner);
            }
            // The panel is shown only when currentTab is 0. When the resize handler has set it to
            // 1, this click just hides the keyboard, and the panel appears once the layout grows
            // again.
            if (this.owner.faceView.currentTab == 0) {
                this.owner.faceView.show();
            }
            this.owner.hideKeyboard();
            return;
        }
        this.owner.faceView.hide();
    }
}
