/*
 * Handler on the chat screen that shows or hides the face panel when ChatResizeListener reports a
 * height change.
 */
package nortador.im;

import android.os.Handler;
import android.os.Message;

final class ChatVoiceHandler extends Handler {
    final ui_Chat owner;

    ChatVoiceHandler(ui_Chat chat) {
        this.owner = chat;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // arg1 1 (layout grew) shows the panel again only when currentTab is 1, then
                // resets it to 0. Any other arg1 hides the panel and sets currentTab to 1.
                if (message.arg1 == 1) {
                    if (this.owner.faceView.currentTab == 1) {
                        this.owner.faceView.show();
                        this.owner.faceView.currentTab = 0;
                    }
                    break;
                }
                this.owner.faceView.hide();
                this.owner.faceView.currentTab = 1;
                break;
        }
        super.handleMessage(message);
    }
}
