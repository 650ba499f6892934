/*
 * On click, resends through ui_Chat.sendMessage with a null first argument and a RetryCallback for
 * the result.
 */
package nortador.im;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ui_Chat owner;

    RetryClickListener(ui_Chat ui) {
        owner = ui;
    }

    public final void onClick(View v) {
        owner.sendMessage(null, new RetryCallback(this));
    }
}
