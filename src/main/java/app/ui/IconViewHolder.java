/*
 * Holds the image and selection-mark views of one icon grid row so IconAdapter can reuse them
 * without repeated lookups.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

public final class IconViewHolder {
	final IconAdapter adapter;
	ImageView image;
	LinearLayout selectedMark;

	public IconViewHolder(IconAdapter iconadapter) {
		this.adapter = iconadapter;
		this.image = null;
		this.selectedMark = null;
	}

}
