/*
 * Dispatches the Order menu choice to the panel: 0 locates it as a TrackPoint, 1 station-locates
 * it as a Trackable, 2 confirms receipt, and 3 confirms delete. Other indices do nothing.
 */
package nortador.lbmp;

import android.content.DialogInterface;

final class WaybillMenuListener implements DialogInterface.OnClickListener {
	final LbmpListAdapter adapter;
	private final Order waybill;

	WaybillMenuListener(LbmpListAdapter adapter, Order waybill) {
		this.adapter = adapter;
		this.waybill = waybill;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			adapter.owner.locateDevice((TrackPoint) waybill);
			break;
		case 1:
			adapter.owner.stationLocate((Trackable) waybill);
			break;
		case 2:// 已收货
			adapter.owner.confirmReceipt(waybill);
			break;
		case 3:
			adapter.owner.confirmDeleteGoods(waybill);
			break;
		default:
			break;
		}
	}
}
