/*
 * Click handler that launches the scanning activity for a result. The result comes back to
 * ui_Qrcode.onActivityResult.
 */
package nortador.qrcode;

import android.content.Intent;
import android.view.View;

/**
 * 启动扫描事件处理器
 * 
 */
final class StartScanListener implements android.view.View.OnClickListener {

	final ui_Qrcode qrcode;

	StartScanListener(ui_Qrcode qrcode) {
		super();
		this.qrcode = qrcode;
	}

	@Override
	public final void onClick(View v) {
		// The receiver never checks request code 0; it looks only at the result code.
		qrcode.startActivityForResult(new Intent(qrcode,
				ui_QRCodeCapture.class), 0);
	}

}
