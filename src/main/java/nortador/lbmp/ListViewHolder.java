/*
 * Caches one row's child views so getView can rebind a reused view without calling findViewById
 * again. mode stores the tab the row was inflated for.
 */
package nortador.lbmp;

import android.widget.ImageView;
import android.widget.TextView;

// View holder for one list row
final class ListViewHolder {
	public TextView timeText;
	public TextView indexText;
	public TextView titleText;
	public TextView valueText;
	public ImageView image;
	public ImageView deleteButton;
	public int mode;
	final LbmpPanel owner;

	ListViewHolder(LbmpPanel owner) {
		super();
		this.owner = owner;
	}
}
