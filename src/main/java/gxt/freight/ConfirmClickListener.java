/*
 * Confirm button of a RangeOptionDialog: runs the dialog's optional callback with the dialog
 * itself, then dismisses the dialog.
 */
package gxt.freight;

import android.view.View;

//确认按钮事件监听器
final class ConfirmClickListener implements android.view.View.OnClickListener {
	final RangeOptionDialog dialog;

	ConfirmClickListener(RangeOptionDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (this.dialog.callback != null)
			this.dialog.callback.exec(this.dialog);
		this.dialog.dismiss();
	}
}
