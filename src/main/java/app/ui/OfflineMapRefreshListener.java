/*
 * Dialog button handler that starts downloading on the offline map screen and then refreshes its
 * list.
 */
package app.ui;

import android.content.DialogInterface;

final class OfflineMapRefreshListener implements DialogInterface.OnClickListener {
	final ui_OfflineMap host;

	OfflineMapRefreshListener(ui_OfflineMap offm){
		this.host= offm;
    }

	public final void onClick(final DialogInterface dialog, final int which) {
		host.startDownload();
		host.refresh();
	}
}
