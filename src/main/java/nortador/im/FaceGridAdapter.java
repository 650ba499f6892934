/*
 * Shows one page of EmojiItem entries in a grid, inflating owner.gridItemLayout for each new cell
 * and reusing cells through a FaceGridHolder tag. The count is fixed when the adapter is built, so
 * the list passed in must keep its size.
 */
package nortador.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public final class FaceGridAdapter extends BaseAdapter {
    final YxdFaceView owner;
	private LayoutInflater inflater;
	private List items;
	private int count=0;
	
	public FaceGridAdapter(YxdFaceView owner, Context ctx, List emojis) {
        this.owner = owner;
        inflater = LayoutInflater.from(ctx);
        items = emojis;
        count = items.size();
	}

	public final int getCount() {
		return count;
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		FaceGridHolder holder = null;
		EmojiItem item = (EmojiItem)items.get(position);
		if (convertView == null) {
			holder = new FaceGridHolder(this);
			convertView = inflater.inflate(owner.gridItemLayout, null);
			holder.icon = (ImageView) convertView.findViewById(owner.faceIconId);
			convertView.setTag(holder);
		} else {
			holder = (FaceGridHolder) convertView.getTag();
		}
		
		// A null image marks the page's delete entry, shown with owner.deleteIconRes. An emoji
		// whose index has no name is shown blank, and a named one also carries itself as the
		// icon's tag.
		if (item.image == null) { // delete icon
			convertView.setBackgroundDrawable(null);
			holder.icon.setImageResource(owner.deleteIconRes);
		} else {
			String s = item.getName();
			if (TextUtils.isEmpty(s)) {
				convertView.setBackgroundDrawable(null);
				holder.icon.setImageDrawable(null);
			} else {
				holder.icon.setTag(item);
				holder.icon.setImageBitmap(item.image);
			}
		}
		return convertView;
	}
}
