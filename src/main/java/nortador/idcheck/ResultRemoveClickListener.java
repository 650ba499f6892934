/*
 * Delete-dialog button handler that deletes the row captured when the dialog was built, whatever
 * the button index.
 */
package nortador.idcheck;

import android.content.DialogInterface;

final class ResultRemoveClickListener implements DialogInterface.OnClickListener {
    final ui_Check_XSZ_Result owner;
    private final ResultRow row;

    ResultRemoveClickListener(ui_Check_XSZ_Result owner, ResultRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.owner.deleteRecord(this.row);
    }
}
