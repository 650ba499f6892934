/*
 * Records the tapped icon by mapping the grid position through ICON_IDS, then notifies the adapter
 * so the grid redraws with the new choice.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

final class IconItemClickListener implements AdapterView.OnItemClickListener {
	final ui_SelIcon host;

	IconItemClickListener(ui_SelIcon usi){
		host= usi;
    }

	public final void onItemClick(AdapterView<?> parent, View v, int position,	long id) {
		host.iconIndex= ui_SelIcon.ICON_IDS[position];
		host.iconAdapter.notifyDataSetChanged();
	}
}
