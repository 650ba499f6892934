/*
 * Shows a two-item menu titled with the car number for a tab 3 CarDetail row. The CarDetail comes
 * from the tapped view's tag, and the choice goes to DeviceMenuListener.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdAlertDialog;

final class DeviceClickListener implements View.OnClickListener {
	final LbmpListAdapter adapter;

	DeviceClickListener(LbmpListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		CarDetail device = (CarDetail) v.getTag();
		// With no tag or no context, nothing is shown.
		if (device == null || adapter.context == null) {
			return;
		}
		String[] items = new String[] {"智能定位 (免费)",
				"运营商基站定位" };
		new YxdAlertDialog.Builder(adapter.context)
				.setTitle(device.carNo)
				.setItems(items, new DeviceMenuListener(adapter, device)).show();
	}
}
