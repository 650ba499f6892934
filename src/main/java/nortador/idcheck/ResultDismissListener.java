/*
 * Re-enables the result screen's refresh button whenever the attached dialog closes, however it
 * was closed.
 */
package nortador.idcheck;

import android.content.DialogInterface;

final class ResultDismissListener implements DialogInterface.OnDismissListener {
    final ui_Check_XSZ_Result owner;

    ResultDismissListener(ui_Check_XSZ_Result owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface paramDialogInterface)
    {
        this.owner.refreshButton.setEnabled(true);
    }
}
