/*
 * Base list adapter that looks up its layouts and child view ids by resource name once, then
 * builds three kinds of rows: title, letter and item. Each builder inflates a layout and returns
 * an ItemHolder that pairs the view with a ViewTag holding its child views. The ViewTag's viewType
 * (-1 title, 0 letter, otherwise the given type) lets subclasses check whether a recycled view
 * fits a row before reusing it. Subclasses supply the count, the items and getView.
 */
package nortador.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import nortador.frame.util.ResUtils;

public abstract class BaseFriendAdapter extends BaseAdapter {


	protected LayoutInflater inflater;
	protected int hitItemLayout;
	protected int letterItemLayout;
	protected int itemLayout;
	protected int titleId;
	protected int iconId;
	protected int deleteId;
	protected int imageId;
	protected int titleViewId;
	protected int valueId;
	protected int timeId;
	protected int unreadId;

	/**
	 * Every id is resolved by name here, so later row building does no lookups; the layout and id
	 * names must exist in the app's resources.
	 */
	public BaseFriendAdapter(Context context) {

		inflater = LayoutInflater.from(context);
		hitItemLayout = ResUtils.getResourceId(context,"layout",
				"list_firend_hit_item");
		letterItemLayout = ResUtils.getResourceId(context,"layout",
				"list_firend_c_item");
		itemLayout = ResUtils.getResourceId(context,"layout",
				"list_firend_item");
		titleId = ResUtils.getResourceId(context,"id", "tvtitle");
		iconId = ResUtils.getResourceId(context,"id", "imgIcon");
		deleteId = ResUtils.getResourceId(context,"id", "imgdelete");
		imageId = ResUtils.getResourceId(context,"id", "image");
		titleViewId = ResUtils.getResourceId(context,"id","title");
		valueId = ResUtils.getResourceId(context,"id", "value");
		timeId = ResUtils.getResourceId(context,"id", "time");
		unreadId = ResUtils.getResourceId(context,"id", "unread");

	}

	/**
	 * Title rows bind only titleView, from the tvtitle id; icon, deleteIcon and badgeIcon are
	 * null, and subtitleView and infoView stay unset, so callers must null-check them.
	 */
	protected final ItemHolder createTitleHolder() {
		ItemHolder ih = new ItemHolder(this);
		ih.holder = new ViewTag(this);
		ih.holder.viewType = -1;
		ih.view = inflater.inflate(hitItemLayout, null);
		ih.holder.icon = null;
		ih.holder.deleteIcon = null;
		ih.holder.titleView = (TextView) ih.view.findViewById(titleId);
		ih.holder.badgeIcon = null;
		return ih;
	}

	/**
	 * The caller's type becomes viewType, so a friend row built for level 2 is reused only for
	 * another level-2 row; badgeIcon is always null here.
	 */
	protected final ItemHolder createItemHolder(int type) {		ItemHolder ih = new ItemHolder(this);
		ih.holder = new ViewTag(this);
		ih.holder.viewType = type;		ih.view = inflater.inflate(itemLayout, null);
		ih.holder.deleteIcon = (ImageView) ih.view
				.findViewById(deleteId);
		ih.holder.icon = (ImageView) ih.view.findViewById(imageId);
		ih.holder.titleView = (TextView) ih.view
				.findViewById(titleViewId);
		ih.holder.subtitleView = (TextView) ih.view
				.findViewById(valueId);
		ih.holder.infoView = (TextView) ih.view
				.findViewById(timeId);
		ih.holder.badgeIcon = null;
		return ih;
	}

	/**
	 * Letter rows use imgIcon and the unread badge; subtitleView, infoView and deleteIcon are left
	 * null.
	 */
	protected final ItemHolder createLetterHolder() {
		ItemHolder ih = new ItemHolder(this);
		ih.holder = new ViewTag(this);
		ih.holder.viewType = 0;
		ih.view = inflater.inflate(letterItemLayout, null);
		ih.holder.deleteIcon = null;
		ih.holder.icon = (ImageView) ih.view.findViewById(iconId);
		ih.holder.badgeIcon = (ImageView) ih.view
				.findViewById(unreadId);
		ih.holder.titleView = (TextView) ih.view.findViewById(titleId);
		return ih;
	}

	/**
	 * Same as an item row built with type 1.
	 */
	protected final ItemHolder createDefaultHolder() {
		ItemHolder ih = createItemHolder(1);
		
		return ih;
	}

	@Override
	public long getItemId(int position) {

		// Ids are just positions, so they change whenever the list is reordered.
		return position;
	}
}
