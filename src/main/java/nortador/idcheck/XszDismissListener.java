/*
 * Re-enables the check button of ui_Check_XSZ whenever the attached dialog closes, however it was
 * closed.
 */
package nortador.idcheck;

import android.content.DialogInterface;

final class XszDismissListener implements DialogInterface.OnDismissListener {
    final ui_Check_XSZ owner;

    XszDismissListener(ui_Check_XSZ owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface paramDialogInterface)
    {
        this.owner.checkButton.setEnabled(true);
    }
}
