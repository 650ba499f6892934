/*
 * Applies a choice from the message-type dialog on SingleSearchActivity2. The chosen index sets
 * the type label, is stored as PtConfig.ssMsgType and becomes the activity's selectedType.
 */
package gxt.freight;

import android.content.DialogInterface;

import phb.location.PtConfig;

final class   ChoiceDialogListener implements DialogInterface.OnClickListener
{

	final SingleSearchActivity2  activity;
	
	ChoiceDialogListener(SingleSearchActivity2 activity)
	{
		this.activity = activity;
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// which indexes infoTypeLabels directly, so the dialog's items must follow that array's
		// order.
		activity.typeView.setText(activity.infoTypeLabels[which]);	
		PtConfig.instance.ssMsgType = which;
		
		activity.selectedType = which;
	}	
}
