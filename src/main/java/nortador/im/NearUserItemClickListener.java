/*
 * Opens the user info screen for a tapped nearby-user row, labelling its time field as location
 * time.
 */
package nortador.im;

import android.view.View;
import android.widget.AdapterView;

import nortador.friend.FeedItem;

final class NearUserItemClickListener implements AdapterView.OnItemClickListener {
	NearUserItemClickListener(ui_LbsUser owner) {
		this.owner = owner;
	}

	final ui_LbsUser owner;

	@Override
	public final void onItemClick(AdapterView<?> view, View arg1, int index, long arg3) {
		FeedItem item = null;
		// NearbyAdapter adds a summary row after the last user, so an index at or past
		// results.size() is ignored.
		if (owner.results != null && index < owner.results.size()) {
			item = owner.results.get(index);
		} else {
			return;
		}
		if (item != null) {
			ui_ChatUserInfo.start(owner, item, "定位时间");
		}
	}

}
