/*
 * Acts on the choice made in a contact's dialog: item 0 opens the user profile by the contact's
 * title, item 1 removes the contact and refreshes the list, and any other item is ignored.
 */
package nortador.im;

import android.content.DialogInterface;

import nortador.friend.FeedItem;

final class ContactDialogListener implements DialogInterface.OnClickListener {
	final FriendListView parent;

	private final FeedItem contact;

	ContactDialogListener(FriendListView parent, FeedItem contact) {
		this.parent = parent;
		this.contact = contact;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			FriendListView.openUserProfile(parent.context, contact.title);
			break;
		case 1:
			// Removal comes first so both refresh calls see the list without this contact.
			parent.removeFriend(contact);
			parent.updateDataChanged();
			parent.onDataChanged();
			break;
		default:
			break;
		}
	}
}
