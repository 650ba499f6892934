/*
 * Runs when the shared progress dialog closes without going through dismissProgress. It fires the
 * one-shot dismissListener, clears it, and sets tag to 0 so the next showProgress builds a new
 * dialog.
 */
package nortador.friend;

import android.content.DialogInterface;

/**
 * 进度框关闭时的动作定义。
 */
final class ProgressDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public final void onDismiss(DialogInterface dlg) {
		if (AppUtils.dismissListener != null  ) {
			AppUtils.dismissListener.onDismiss(dlg);
		}
		AppUtils.dismissListener = null; // 只执行一次
		AppUtils.progressDialog.tag = 0;
	}
}
