/*
 * Starts the QR code screen for the parent friend list. It first installs a QrcodeResultCallback
 * in ui_Qrcode's static resultCallback field, so a scanned value can reach that list.
 */
package nortador.im;

import android.content.Intent;

import nortador.frame.base.Callback;
import nortador.qrcode.ui_Qrcode;

final class QrcodeOpenHandler implements Callback {
	final FriendListView parent;

	QrcodeOpenHandler(FriendListView parent) {
		this.parent = parent;
	}

	@Override
	public final void exec(Object param) {
		// Each call replaces any callback set by an earlier one.
		ui_Qrcode.resultCallback = new QrcodeResultCallback(parent, (byte) 0);
		Intent intent = new Intent(parent.context, ui_Qrcode.class);
		// Passes the signed-in user's name as the username.
		intent.putExtra("username", ImManager.getAccountName());
		parent.context.startActivity(intent);
	}
}
