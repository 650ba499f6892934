package nortador.im;

import android.os.Message;

import nortador.ui.ResizeLayout.OnResizeListener;

/**
 * Turns layout size changes on the chat screen into message 1 on the owner's voiceHandler, so a
 * shrinking height hides the face panel.
 */
final class ChatResizeListener implements OnResizeListener {
    final ui_Chat owner;

    ChatResizeListener(ui_Chat chat) {
        this.owner = chat;
    }

    public final void OnResize(int w, int h, int oldw, int oldh) {
        int op;
        // Only the height is compared: a drop from 800 to 500 sends arg1 2, and an equal or larger
        // height sends arg1 1.
        if (h < oldh) {
            op = 2;
        } else {
            op = 1;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = op;
        this.owner.voiceHandler.sendMessage(msg);
    }
}
