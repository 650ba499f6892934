/*
 * Dialog button handler that copies a fixed string to the clipboard of the given activity. It
 * shows a success toast, or a toast with the exception message if copying fails.
 */
package nortador.qrcode;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import nortador.frame.util.CommonUtils;

final class CopyTextListener implements DialogInterface.OnClickListener {

	private final String text;
	final ui_Qrcode qrcode;

	CopyTextListener(ui_Qrcode qrcode, String text) {
		this.qrcode = qrcode;
		this.text = text;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		ClipboardManager clipboard;
		try {
			clipboard = (ClipboardManager) qrcode
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Uses the older text-only clipboard API. Any failure here, including a null clipboard
			// service, is caught below and shown as a toast instead of being thrown.
			clipboard.setText(text);
			CommonUtils.showToast(qrcode, "复制成功");
		} catch (Exception ex) {
			CommonUtils.showToast(qrcode, ex.getMessage());
		}
	}
}
