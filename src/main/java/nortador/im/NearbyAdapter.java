/*
 * Binds ui_LbsUser's nearby-user results to a list: one row per FeedItem plus a trailing summary
 * row with the total. getView picks row type 0 for a user or 1 for the summary, reuses convertView
 * only when its NearbyViewHolder has that type, and otherwise inflates the matching layout and
 * caches its children. Each call reads owner.results directly, so it must be non-null.
 */
package nortador.im;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import nortador.friend.FeedItem;
import nortador.frame.util.ResUtils;

public final class NearbyAdapter extends BaseAdapter {
	public NearbyAdapter(ui_LbsUser owner, Context context) {
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
		itemLayoutId = ResUtils.getResourceId(context, "layout", "lst_nearuser_item");
		hitLayoutId = ResUtils.getResourceId(context, "layout", "list_firend_hit_item");
		imageId = ResUtils.getResourceId(context, "id", "image");
		titleId = ResUtils.getResourceId(context, "id", "title");
		valueId = ResUtils.getResourceId(context, "id", "value");
		timeId = ResUtils.getResourceId(context, "id", "time");
		hintId = ResUtils.getResourceId(context, "id", "hint");
		tvTitleId = ResUtils.getResourceId(context, "id", "tvtitle");
	}
	private int hintId;
	private int imageId;
	private int titleId;
	protected LayoutInflater inflater;
	private int itemLayoutId;
	final ui_LbsUser owner;
	private int hitLayoutId;
	private int tvTitleId;
	private int timeId;
	private int valueId;

	@Override
	public final int getCount() {
		// An empty list yields zero rows, so no summary appears; with 5 users the count is 6,
		// position 5 being the summary.
		return owner.results.size() > 0 ? (owner.results.size() + 1) : 0;
	}

	@Override
	public final Object getItem(int position) {
		return position < owner.results.size() ? owner.results.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int t;
		FeedItem item = null;
		if (position >= owner.results.size()) {
			t = 1;
			item = null;
		} else {
			item = owner.results.get(position);
			t = 0;
		}
		View view = null;
		NearbyViewHolder viewHolder = null;
		// A holder of the other type lacks the needed fields, so a mismatched or untagged view is
		// dropped and a fresh one inflated.
		if (convertView == null || convertView.getTag() == null || ((NearbyViewHolder) convertView.getTag()).type != t) {
			view = null;
		} else {
			viewHolder = (NearbyViewHolder) convertView.getTag();
		}
		if (viewHolder == null) {
			viewHolder = new NearbyViewHolder(this);
			viewHolder.type = t;
			if (t == 0)
				view = inflater.inflate(this.itemLayoutId, null);
			else
				view = inflater.inflate(hitLayoutId, null);
			if (t == 0) {
				viewHolder.image = (ImageView) view.findViewById(imageId);
				viewHolder.title = (TextView) view.findViewById(titleId);
				viewHolder.value = (TextView) view.findViewById(valueId);
				viewHolder.time = (TextView) view.findViewById(timeId);
				viewHolder.hint = (TextView) view.findViewById(hintId);
				// Set once at inflation; only user rows carry a value field.
				viewHolder.value.setTextColor(Color.rgb(102, 102, 102));
			} else {
				viewHolder.title = (TextView) view.findViewById(tvTitleId);
			}
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}
		if (t == 0) {
			if (item != null) {
				// The name falls back from alias to name to address, keeping title only when all
				// three are null or empty.
				String name = item.title;
				if (item.alias != null && item.alias.length() > 0)
					name = item.alias;
				else if (item.name != null && item.name.length() > 0)
					name = item.name;
				else if (item.address != null && item.address.length() > 0)
					name = item.address;
				// Selected items get a green empty-vehicle suffix rendered as HTML.
				if (item.selected) {
					viewHolder.title.setText(Html.fromHtml(name + "<font color='#008000'> (空车)</font>"));
				} else {
					viewHolder.title.setText(name);
				}
				viewHolder.value.setText(item.getDistanceText() + "以内, " + item.getTimeText());
				// Level 2 shows phone and tags, and every branch sets both time and hint, so a
				// reused row keeps no text from its previous user.
				if (item.level == 2) {
					if (item.phone != null){
						viewHolder.time.setText(item.phone);
					}
					else
						viewHolder.time.setText("");
					viewHolder.hint.setText(item.getTagsText());
				} else {
					viewHolder.time.setText("货e通");
					viewHolder.hint.setText("");
				}
				viewHolder.image.setImageBitmap(AvatarLoader.loadAvatar(owner, item.type));
			}
		} else {
			viewHolder.title.setText(String.format("附近共有%d个人", owner.results.size()));
		}
		return view;
	}
}
