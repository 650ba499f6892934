/*
 * Set as a row view's tag: caches the row's child views and its viewType (-1 title, 0 letter,
 * otherwise item), which is checked before reuse; views a row lacks stay null.
 */
package nortador.friend;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewTag {
	public int viewType;
	public TextView titleView;
	public TextView subtitleView;
	public TextView infoView;
	public ImageView icon;
	public ImageView badgeIcon;
	public ImageView deleteIcon;

	final BaseFriendAdapter adapter;
	public ViewTag(BaseFriendAdapter adapter) {
		this.adapter = adapter;
	}
}
