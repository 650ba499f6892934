/*
 * Handles the dialog for the selected item's running task. Choice 0 pauses it and any other choice
 * removes it; the selection is cleared afterwards.
 */
package app.ui;

import android.content.DialogInterface;

final class OfflineMapTaskListener implements DialogInterface.OnClickListener {
	final ui_OfflineMap host;

	OfflineMapTaskListener(ui_OfflineMap offm){
		host= offm;
    }

	public final void onClick(final DialogInterface dialog, final int which) {
		OfflineMapItem item= (OfflineMapItem)host.adapter.getItem(host.selectedIndex);
		host.refresh();
		if(which== 0){
			// The pre-pause state is kept so that removing a task later restores the item to it.
			item.previousState= item.state;
			item.state= 5;
			host.mOffline.pause(item.taskId);
		}
		else{
			item.state= item.previousState;
			host.mOffline.remove(item.taskId);
		}
		host.clearSelection();
	}
}
