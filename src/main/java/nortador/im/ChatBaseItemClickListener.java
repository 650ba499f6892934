/*
 * Item click listener for the chat base list. onItemClick has an empty body, so tapping a row
 * changes nothing.
 */
package nortador.im;

import android.view.View;
import android.widget.AdapterView;

final class ChatBaseItemClickListener implements AdapterView.OnItemClickListener {
    final ui_Chat_Base owner;

    ChatBaseItemClickListener(ui_Chat_Base chat_Base) {
        this.owner = chat_Base;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
