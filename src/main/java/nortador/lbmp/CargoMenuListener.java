/*
 * Runs the action picked from the CarInfo menu by index. 0 locates through LbmpPanel, 1 asks the
 * panel for the station location dialog, and 2 submits a request and then shows a notice.
 */
package nortador.lbmp;

import android.content.DialogInterface;

import nortador.friend.FeedItem;

final class CargoMenuListener implements DialogInterface.OnClickListener {
	final LbmpListAdapter adapter;
	private final CarInfo cargo;

	CargoMenuListener(LbmpListAdapter adapter, CarInfo cargo) {
		this.adapter = adapter;
		this.cargo = cargo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:// 智能定位
			LbmpPanel.locateAndShow(adapter.context, cargo);
			break;
		case 1:// 基站定位
			adapter.owner.showLocationDialog(cargo);
			break;
		case 2:// 发送消息
			// The request is submitted before the notice is shown.
			LbmpManager.submitRequest((FeedItem) cargo);
			LbmpManager.notifyRequest(adapter.context, cargo);
			break;
		default:
			break;
		}
	}
}
