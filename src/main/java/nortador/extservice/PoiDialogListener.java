/*
 * Dials the number picked in a dialog. The clicked index selects from the array given at
 * construction, so the dialog entries must be in that array's order.
 */
package nortador.extservice;

import android.content.DialogInterface;

import nortador.frame.util.CommonUtils;

final class PoiDialogListener implements DialogInterface.OnClickListener {
	final ui_PoiSearch owner;
	private final String[] items;
	
	PoiDialogListener(ui_PoiSearch activity, String[] tels){
		owner = activity;

		items = tels;
	}
	
	public final void onClick(DialogInterface paramDialogInterface,int which){
		CommonUtils.dialPhone(owner, items[which]);
	}
}
