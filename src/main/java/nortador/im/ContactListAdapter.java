/*
 * Shows the search results held in owner.results in a list, one row per FeedItem. Count and items
 * are read from owner.results on every call, so replacing that list and notifying the adapter is
 * enough to show new results. Each row gets a heading, an info line that depends on level, and an
 * avatar that AvatarLoader picks by item type.
 */
package nortador.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import nortador.friend.BaseFriendAdapter;
import nortador.friend.FeedItem;
import nortador.friend.ItemHolder;
import nortador.friend.ViewTag;

public final class ContactListAdapter extends BaseFriendAdapter {
    final ui_AddFriend owner;
	
	public ContactListAdapter(ui_AddFriend owner, Context ctx) {
		super(ctx);
        this.owner = owner;
	}

	public final int getCount() {
		return owner.results.size();
	}

	public final Object getItem(int position) {
		return owner.results.get(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder;
		FeedItem item = (FeedItem)owner.results.get(position);
		ViewTag viewTag = null;
		// A recycled view is reused only if it carries a ViewTag. Otherwise a fresh holder is
		// built for the item's level, and its delete icon is hidden.
		if (convertView != null && convertView.getTag() != null) {
			viewTag = (ViewTag)convertView.getTag();
		}
		
		if (viewTag == null) {
			itemHolder = createItemHolder(item.level);
			convertView = itemHolder.view;
			viewTag = itemHolder.holder;
			viewTag.deleteIcon.setVisibility(View.GONE); // 是否显示删除图标
			convertView.setTag(viewTag);
		}
		
		// Alias wins over name, and both put title on the subtitle line. With neither, title
		// becomes the heading and the subtitle is blanked.
		if (!TextUtils.isEmpty(item.alias)) {
	        viewTag.titleView.setText(item.alias);
	        viewTag.subtitleView.setText(item.title);
		} else if (!TextUtils.isEmpty(item.name)) {
	        viewTag.titleView.setText(item.name);
	        viewTag.subtitleView.setText(item.title);
		} else {
	        viewTag.titleView.setText(item.title);
	        viewTag.subtitleView.setText("");
		}
		
		// A negative level blanks the info line, and level 2 adds the distance text from
		// ImManager.getText. Every other level gets the fixed label alone.
		if (item.level < 0) {
            viewTag.infoView.setText("");
        } else if (item.level == 2) { // 车通
	        viewTag.infoView.setText("车e通 " + ImManager.getText(item.distance));
		} else { // 货通
	        viewTag.infoView.setText("货e通 ");
		}

	    if (viewTag.icon != null) {
	    	viewTag.icon.setImageBitmap(AvatarLoader.loadAvatar(owner, item.type));
	    }
		return convertView;
	}
}
