/*
 * Keeps the send button and voice button swapped on the chat input: the send button shows while
 * there is text, and the voice button shows while the field is empty.
 */
package nortador.im;

import android.text.Editable;
import android.text.TextWatcher;

final class ChatInputWatcher implements TextWatcher {
    final ui_Chat owner;

    ChatInputWatcher(ui_Chat chat) {
        this.owner = chat;
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the edit field itself rather than the passed sequence. The visibility checks mean
        // the views change only on the step from empty to non-empty or back, not on every
        // keystroke.
        if (this.owner.inputEdit.getText().length() > 0) {
            if (this.owner.sendButton.getVisibility() != 0) {
                this.owner.sendButton.setVisibility(0);
                this.owner.voiceButton.setVisibility(8);
            }
        } else if (this.owner.sendButton.getVisibility() != 8) {
            this.owner.sendButton.setVisibility(8);
            this.owner.voiceButton.setVisibility(0);
        }
    }

    public final void afterTextChanged(Editable editable) {
    }
}
