/*
 * Adapter over FriendManager.friendList in which each FeedItem's level picks the row kind: -1
 * gives a title row, 0 a letter header, and any other value a friend row. getView reuses
 * convertView only when its tag's viewType equals the item's level; otherwise it builds a fresh
 * holder and tags the view with it. Friend rows show a label, text that depends on the level, an
 * icon from owner.loadIcon, and a delete icon whose clicks reach FriendItemClickListener.
 */
package nortador.friend;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public final class FriendListAdapter extends BaseFriendAdapter {

	

	final FriendManager owner;

	public FriendListAdapter(FriendManager owner,Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final int getCount() {

		return owner.friendList != null ? owner.friendList.size() : 0;
	}

	@Override
	public final Object getItem(int position) {

		// No null or range check, unlike getCount; callers pass positions below getCount.
		return owner.friendList.get(position);
	}


	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		FeedItem f = (FeedItem) owner.friendList.get(position);

		ViewTag holder = null;
		if (convertView != null && convertView.getTag() != null) {
			ViewTag w = (ViewTag)convertView.getTag();
			// For example, a recycled letter view (viewType 0) offered for a level-2 item fails
			// this test, and a new item row is inflated.
			if (w.viewType == f.level)
				holder = w;

		}
		if (holder == null) {
			ItemHolder ih;
			switch (f.level) {
			case -1:
				ih = createTitleHolder();
				break;
			case 0:
				ih = createLetterHolder();
				break;
			default:
				ih = createItemHolder(f.level);
				break;

			}
			convertView = ih.view;
			holder = ih.holder;
				convertView.setTag(holder);
			
		}

		switch (f.level) {
		case -1:
			holder.titleView.setText(Html.fromHtml(f.title));
			if (holder.icon != null && f.type > 0)
				holder.icon.setImageResource(f.type);
			break;
		case 0:
			holder.titleView.setText(Html.fromHtml(f.title));
			if (holder.icon != null && f.type > 0)
				holder.icon.setImageResource(f.type);
			// A sales value of 0 hides the unread badge; any other value shows it.
			if (f.sales == 0)
				holder.badgeIcon
						.setVisibility(View.GONE);
			else
				holder.badgeIcon
						.setVisibility(View.VISIBLE);
			break;
		default:

			// Label order: the alias with the title under it, otherwise the real name with the
			// title under it, otherwise the title alone with an empty subtitle.
			if (!TextUtils.isEmpty(f.alias)) {
				holder.titleView.setText(f.alias);
				holder.subtitleView.setText(f.title);
			} else if (!TextUtils.isEmpty(f.name)) {
				holder.titleView.setText(f.name);
				holder.subtitleView.setText(f.title);
			} else {
				holder.titleView.setText(f.title);
				holder.subtitleView.setText("");
			}

			// Only levels below -1 (such as -2) reach this, because -1 is handled by the title
			// case.
			if (f.level < 0)
				holder.infoView.setText("");
			else {
				// Level 2 appends owner.getLabel of the item's distance; every other positive
				// level gets the fixed text.
				if (f.level == 2)
					holder.infoView.setText("\u8f66e\u901a " + owner.getLabel(f.distance));
				else
				holder.infoView.setText("\u8d27e\u901a ");
			}

			if (holder.deleteIcon != null) {
				// The position travels in the tag so one listener class can find the item; a new
				// listener is attached on every bind.
				holder.deleteIcon.setTag(Integer.valueOf(position));
				holder.deleteIcon
						.setOnClickListener(new FriendItemClickListener(this));
			}
			if (holder.icon != null) {
				holder.icon.setImageBitmap(owner.loadIcon(f.type));
			}

			break;

		}

		return convertView;
	}
	
}
