/*
 * Shows a four-item menu titled with the bill number for a tab 1 Order row. WaybillMenuListener
 * reads the choice by index, so the item order here must stay in step with it.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdAlertDialog;

final class WaybillClickListener implements View.OnClickListener {
	final LbmpListAdapter adapter;

	WaybillClickListener(LbmpListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		Order order = (Order) v.getTag();
		if (order == null || adapter.context == null) {
			return;
		}
		String[] items = new String[] { "智能定位 (免费)", "运营商基站定位",
				"已收货", "删除" };
		new YxdAlertDialog.Builder(adapter.context).setTitle(order.billNum)
				.setItems(items, new WaybillMenuListener(adapter, order)).show();
	}
}
