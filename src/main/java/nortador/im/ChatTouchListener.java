/*
 * Touch listener that passes each event to ui_Chat.onVoiceTouch and returns its result as the
 * consumed flag.
 */
package nortador.im;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener {
    final ui_Chat owner;

    ChatTouchListener(ui_Chat chat) {
        this.owner = chat;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return ui_Chat.onVoiceTouch(this.owner, motionEvent);
    }
}
