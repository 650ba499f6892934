/*
 * Opens the action menu for a tab 4 CarInfo row when its button is tapped. The CarInfo comes from
 * the view tag that LbmpListAdapter set, and CargoMenuListener handles the chosen item by its
 * position in the list.
 */
package nortador.lbmp;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import nortador.ui.YxdAlertDialog;

final class CargoClickListener implements View.OnClickListener {
	final LbmpListAdapter adapter;

	CargoClickListener(LbmpListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		CarInfo cargo = (CarInfo) v.getTag();
		// With no tag or no context, the tap is ignored.
		if (cargo == null || adapter.context == null) {
			return;
		}
		ArrayList<String> items = new ArrayList<String>();
		items.add("智能定位 (免费)");
		items.add("运营商基站定位");
		// The third item is added only when the title is non-empty and differs from
		// LbmpManager.getAccount(), so index 2 in CargoMenuListener can only be chosen then.
		if (!TextUtils.isEmpty(cargo.title)) {
			if (!cargo.title.equals(LbmpManager.getAccount())) {// not the current user
				items.add("发送消息");
			}
		}
		String[] menuItems = items.toArray(new String[0]);
		new YxdAlertDialog.Builder(adapter.context)
				.setTitle(cargo.getDisplayName()).setItems(menuItems, new CargoMenuListener(adapter, cargo))
				.show();
	}
}
