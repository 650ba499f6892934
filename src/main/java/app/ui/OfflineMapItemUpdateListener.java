/*
 * Dialog button handler that removes the selected city's offline map, looked up through the
 * adapter, and refreshes the list.
 */
package app.ui;

import android.content.DialogInterface;

final class OfflineMapItemUpdateListener implements DialogInterface.OnClickListener {
	final ui_OfflineMap host;

	OfflineMapItemUpdateListener(ui_OfflineMap offm){
		host= offm;
    }

	public final void onClick(final DialogInterface dialog, final int which) {
		host.removeCity((OfflineMapItem)host.adapter.getItem(host.selectedIndex));
		host.refresh();
	}
}
