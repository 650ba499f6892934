/*
 * Forwards every cell-location change to its collector's refreshIfStale, ignoring the new location
 * itself.
 */
package nortador.location;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

/**
 * 服务基站改变时重新收集基站信息。
 */
final class CellStateListener extends PhoneStateListener {
	private final CellInfoCollector collector;

	CellStateListener(CellInfoCollector collector) {
		this.collector = collector;
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		collector.refreshIfStale();
	}
}
