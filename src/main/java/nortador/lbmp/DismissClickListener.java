/*
 * Closes the search popup from its close icon and, like the cancel button, discards the entered
 * criteria.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdDialog;

final class DismissClickListener implements android.view.View.OnClickListener {
	final CarSearchPanel owner;
	private final YxdDialog dialog;

	DismissClickListener(CarSearchPanel panel, YxdDialog dialog) {
		this.owner = panel;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
