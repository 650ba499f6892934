/*
 * Receives a scanned text and, unless it is null or empty, opens the parent friend list's
 * add-friend flow with it.
 */
package nortador.im;

import android.text.TextUtils;

import nortador.qrcode.ResultCallback;

final class QrcodeResultCallback implements ResultCallback {
	final FriendListView parent;

	private QrcodeResultCallback(FriendListView parent) {
		this.parent = parent;
	}

	/**
	 * The byte argument is never read; this constructor only delegates to the private one.
	 */
	QrcodeResultCallback(FriendListView parent, byte unused) {
		this(parent);
	}

	@Override
	public final void onResult(String param) {
		if (!TextUtils.isEmpty(param)) {
			FriendListView.openAddFriend(parent, param);
		}
	}
}
