/*
 * Dialog confirm handler that passes the text in the dialog's EditText to
 * ui_SelfInfo.switchServer, reading it at click time so the latest input is used.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class InputConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final ui_SelfInfo owner;
	private final EditText input;

	InputConfirmListener(ui_SelfInfo uiselfinfo, EditText edittext) {
		this.owner = uiselfinfo;
		this.input = edittext;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		ui_SelfInfo.switchServer(this.owner, this.input.getText().toString());
	}
}
