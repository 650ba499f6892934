/*
 * Grid adapter that shows a fixed set of avatar icons for ui_SelIcon and marks the one equal to
 * the screen's current iconIndex. Each position maps through ui_SelIcon.ICON_IDS to an icon id,
 * whose bitmap comes from AvatarLoader. Rows are inflated once and then reused through an
 * IconViewHolder stored as the view tag.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import nortador.im.AvatarLoader;

public final class IconAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final ui_SelIcon owner;
	
	public Context context = null;
	
	public IconAdapter(ui_SelIcon iconVar, Context context) {
		inflater = null;
		this.owner = iconVar;
		
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// The count comes from ICON_COUNT, not ICON_IDS.length, so the two must agree or getView
		// indexes past the array.
		return ui_SelIcon.ICON_COUNT;
	}

	@Override
	public final Object getItem(int i) {
		// Items are identified only by position; the boxed index itself is returned as the item.
		return i;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		IconViewHolder buddyviewholder;
		// Inflate and look up child views only for a fresh row; a recycled row reuses the holder
		// kept in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.grid_icon_item, null);
			buddyviewholder = new IconViewHolder(this);
			buddyviewholder.image = (ImageView) view
					.findViewById(R.id.item_iv_icon);
			buddyviewholder.selectedMark = (LinearLayout) view
					.findViewById(R.id.item_sel);
			view.setTag(buddyviewholder);
		} else {
			buddyviewholder = (IconViewHolder) view.getTag();
		}
		buddyviewholder.image.setImageBitmap(AvatarLoader.loadAvatar(
				this.owner, ui_SelIcon.ICON_IDS[i]));
		// Visibility is set in both branches because a recycled row still carries the previous
		// icon's mark state.
		if (ui_SelIcon.ICON_IDS[i] == this.owner.iconIndex)
			buddyviewholder.selectedMark.setVisibility(View.VISIBLE);
		else
			buddyviewholder.selectedMark.setVisibility(View.GONE);
		return view;
	}

}
