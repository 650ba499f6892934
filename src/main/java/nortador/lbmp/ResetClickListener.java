/*
 * Clears the popup's fields and resets the pickers to "其他" without closing the dialog or changing
 * the saved criteria.
 */
package nortador.lbmp;

import android.view.View;

final class ResetClickListener implements android.view.View.OnClickListener {
	final CarSearchPanel owner;
	private final FindViewHolder holder;

	ResetClickListener(CarSearchPanel panel, FindViewHolder holder) {
		this.owner = panel;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		this.owner.fillFilterViews(null, this.holder);
	}
}
