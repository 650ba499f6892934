/*
 * Dialog button handler that stops all offline map work on the offline map screen and exits it.
 */
package app.ui;

import android.content.DialogInterface;

final class OfflineMapCancelListener implements DialogInterface.OnClickListener {
	final ui_OfflineMap host;

	OfflineMapCancelListener(ui_OfflineMap offm){
		this.host= offm;
    }

	public final void onClick(final DialogInterface dialog, final int which) {
		host.stopAllAndExit();
	}
}
