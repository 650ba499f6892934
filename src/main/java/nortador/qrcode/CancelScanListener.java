/*
 * Closes the scan screen when its cancel button is clicked, by finishing the capture activity it
 * was given.
 */
package nortador.qrcode;

import android.view.View;

/**
 * 取消按钮监听器
 * 
 */
final class CancelScanListener implements android.view.View.OnClickListener {

	final ui_QRCodeCapture capture;

	CancelScanListener(ui_QRCodeCapture QRCodeCapture) {
		capture = QRCodeCapture;
	}

	public final void onClick(View v) {
		capture.finish();
	}
}
