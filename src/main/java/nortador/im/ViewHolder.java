/*
 * Per-row cache of the views MessageListAdapter looks up once, stored as the row's tag for reuse.
 */
package nortador.im;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    final MessageListAdapter owner;

	ViewHolder(MessageListAdapter owner) {
        this.owner = owner;
    }
	public ImageView icon;
	public TextView title;
	public TextView value;
	public TextView time;
	public TextView newMsgCount;
}
