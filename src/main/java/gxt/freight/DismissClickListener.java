/*
 * Closes its ItemDetailDialog on click; the dialog attaches it to the close icon.
 */
package gxt.freight;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final ItemDetailDialog dialog;

	DismissClickListener(ItemDetailDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
