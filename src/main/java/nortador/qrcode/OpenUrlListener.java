/*
 * Dialog button handler that asks the system to view a stored URL with an ACTION_VIEW intent. Any
 * exception message is shown as a toast instead of crashing.
 */
package nortador.qrcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import nortador.frame.util.CommonUtils;

final class OpenUrlListener implements DialogInterface.OnClickListener {

	private final String url;
	final ui_Qrcode qrcode;

	OpenUrlListener(ui_Qrcode qrcode, String url) {
		this.qrcode = qrcode;
		this.url = url;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		Intent intent;
		try {
			Uri uri = Uri.parse(url);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			// If no installed app can handle the URI, startActivity throws and the catch reports
			// it.
			qrcode.startActivity(intent);
		} catch (Exception ex) {
			CommonUtils.showToast(qrcode, ex.getMessage());
		}
	}
}
