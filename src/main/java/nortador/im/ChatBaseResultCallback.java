/*
 * Wraps a caller's callback for message loads. For each LoadTask result it refreshes the list,
 * stops the refresh spinner and keeps the view near the loaded rows.
 */
package nortador.im;

import nortador.frame.base.Callback;

final class ChatBaseResultCallback implements Callback {
    final ui_Chat_Base owner;
    private final Callback callback;

    ChatBaseResultCallback(ui_Chat_Base chat_Base, Callback callback) {
        this.owner = chat_Base;
        this.callback = callback;
    }

    public final void exec(Object obj) {
        // Results that are null or not exactly a LoadTask are ignored completely, so the spinner
        // keeps running.
        if (obj != null && obj.getClass() == LoadTask.class) {
            LoadTask loadTask = (LoadTask) obj;
            // The wrapped callback runs only when it is set and at least one message arrived.
            if (!(this.callback == null || loadTask.count <= 0 || this.callback == null)) {
                this.callback.exec(obj);
            }
            this.owner.adapter.notifyDataSetChanged();
            this.owner.listView.stopRefresh();
            // Jumps to the row at the loaded count, for example row 20 after 20 were added, but
            // only when the list holds more rows than that.
            if (this.owner.listView.getCount() > loadTask.count) {
                this.owner.listView.setSelection(loadTask.count);
            }
            // Pull-refresh stays on only while the session reports itself complete.
            this.owner.listView.setPullRefreshEnable(!this.owner.chatSession.isIncomplete());
        }
    }
}
