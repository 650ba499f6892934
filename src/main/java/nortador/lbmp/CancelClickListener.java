/*
 * Dismisses the search popup dialog when cancel is tapped, so nothing typed into the filter fields
 * is read back or stored.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdDialog;

final class CancelClickListener implements android.view.View.OnClickListener {
	final CarSearchPanel owner;
	private final YxdDialog dialog;

	CancelClickListener(CarSearchPanel panel, YxdDialog dialog) {
		this.owner = panel;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
