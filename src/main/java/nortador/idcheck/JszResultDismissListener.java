/*
 * Re-enables the refresh button of the driver-check result screen when its dialog is dismissed.
 */
package nortador.idcheck;

import android.content.DialogInterface;

final class JszResultDismissListener implements DialogInterface.OnDismissListener
{
    final ui_Check_JSZ_Result activity;
    
    JszResultDismissListener(ui_Check_JSZ_Result activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		activity.refreshButton.setEnabled(true);
	}
}
