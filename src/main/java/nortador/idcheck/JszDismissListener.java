/*
 * Re-enables the driver-licence check button when its dialog is dismissed.
 */
package nortador.idcheck;

import android.content.DialogInterface;

final class JszDismissListener implements DialogInterface.OnDismissListener
{
    final ui_Check_JSZ activity;
    
    JszDismissListener(ui_Check_JSZ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        activity.checkButton.setEnabled(true);
    }
}
