/*
 * List dialog handler that dials the picked entry: the clicked index selects from the
 * YxdAlertDialog's items, so the dialog must be that type or the cast fails.
 */
package app.ui;

import android.content.DialogInterface;

import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

final class ItemClickListener implements
		android.content.DialogInterface.OnClickListener {
	final ui_SelfInfo owner;

	ItemClickListener(ui_SelfInfo uiselfinfo) {
		this.owner = uiselfinfo;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		CharSequence acharsequence[] = ((YxdAlertDialog) dialoginterface)
				.getItems();
		CommonUtils.dialPhone(this.owner, acharsequence[i].toString());
	}
}
