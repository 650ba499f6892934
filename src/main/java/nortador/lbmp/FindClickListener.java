/*
 * Handles the find button. It closes the popup dialog first; then, if a FilterCallback was given,
 * it passes the view holder along so the callback can read the entered criteria.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdDialog;

final class FindClickListener implements android.view.View.OnClickListener {
	final CarSearchPanel owner;
	private final YxdDialog dialog;
	private final FilterCallback filter;
	private final FindViewHolder holder;

	FindClickListener(CarSearchPanel panel, YxdDialog dialog, FilterCallback filter,
			FindViewHolder holder) {
		this.owner = panel;
		this.dialog = dialog;
		this.filter = filter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		if (this.filter != null)
			this.filter.onFilter(this.holder);
	}
}
