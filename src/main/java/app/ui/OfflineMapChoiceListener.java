/*
 * Handles the item action dialog. The first choice starts a download, any other choice removes the
 * selected city, and both then refresh the list.
 */
package app.ui;

import android.content.DialogInterface;

final class OfflineMapChoiceListener implements DialogInterface.OnClickListener {
	final ui_OfflineMap host;

	OfflineMapChoiceListener(ui_OfflineMap offm){
		host= offm;
    }

	public final void onClick(final DialogInterface dialog, final int which) {
		if(which== 0)
			host.startDownload();
		else
			host.removeCity((OfflineMapItem)host.adapter.getItem(host.selectedIndex));
		host.refresh();
	}
}
