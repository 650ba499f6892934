/*
 * Click handler that opens the screen showing the user's own QR code, passing along the username
 * held by the host activity.
 */
package nortador.qrcode;

import android.content.Intent;
import android.view.View;

/**
 * 显示本人二维码
 * 
 */
final class ShowMyQRCodeListener implements android.view.View.OnClickListener {

	final ui_Qrcode qrcode;

	ShowMyQRCodeListener(ui_Qrcode qrcode) {
		super();
		this.qrcode = qrcode;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(qrcode, ui_MyQRCode.class);
		// This key must match the extra read in ui_MyQRCode. An empty or null username means no
		// code is drawn there.
		intent.putExtra("username", qrcode.username);
		qrcode.startActivity(intent);
	}

}
