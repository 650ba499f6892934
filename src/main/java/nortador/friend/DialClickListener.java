/*
 * Dials the number the user picked in AppUtils.showDialChooser. The which index points into the
 * same array the menu was built from, and empty entries are ignored.
 */
package nortador.friend;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import nortador.frame.util.CommonUtils;

/**
 * 拨打电话选择事件。
 */
final class DialClickListener implements DialogInterface.OnClickListener {
	private final String[] items;
	private final Context context;

	DialClickListener(String[] items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dlg, int which) {
		if (!TextUtils.isEmpty(items[which])) {
			CommonUtils.dialPhone(context, items[which]);
		}
	}
}
