/*
 * Counts down pending thumbnail loads through the adapter's clickCount. At zero it redraws the
 * list and, on the first load only, scrolls to the end.
 */
package nortador.im;

import nortador.friend.ThumbCallback;

final class RefreshCounter implements ThumbCallback {
	RefreshCounter(ChatMessageAdapter chatMessageAdapter) {
		this.owner = chatMessageAdapter;
	}
	final ChatMessageAdapter owner;
	@Override
	public final void onLoaded() {
		owner.clickCount--;
		if (owner.clickCount <= 0) {
			owner.notifyDataSetChanged();
			if (owner.chatView.firstLoad) {
				owner.chatView.listView.setSelection(owner.chatView.adapter.getCount());
				owner.chatView.firstLoad = false;
			}
			// Clamps the count to zero so extra callbacks leave no negative value.
			owner.clickCount = 0;
		}
	}
}
