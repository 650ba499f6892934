/*
 * Shows the five-item menu for a tab 0 Car row, taking the Car from the button's tag. The item
 * order must match the case indices in VehicleMenuListener.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdAlertDialog;

final class VehicleClickListener implements View.OnClickListener {
	final LbmpListAdapter adapter;

	VehicleClickListener(LbmpListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		Car car = (Car) v.getTag();
		if (car == null || adapter.context == null) {
			return;
		}
		String[] items = new String[] { "智能定位 (免费)", "GPS跟踪", "轨迹回放",
				"运营商基站定位", "删除车辆" };
		new YxdAlertDialog.Builder(adapter.context).setTitle(car.carNo)
				.setItems(items, new VehicleMenuListener(adapter, car)).show();
	}
}
