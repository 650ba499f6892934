/*
 * Dials the number picked in a dialog. The clicked index selects from the array given at
 * construction, so the dialog entries must be in that array's order.
 */
package nortador.extservice;

import android.content.DialogInterface;

import nortador.frame.util.CommonUtils;

final class OilDialogListener implements DialogInterface.OnClickListener {
	final ui_OilSvr owner;
	private final String[] items;
	OilDialogListener(ui_OilSvr activity, String[] tels){
		owner = activity;

		items = tels;
	}
	
	public final void onClick(DialogInterface paramDialogInterface,int which){
		CommonUtils.dialPhone(owner, items[which]);
	}
}
