/*
 * Handles the save dialog of the ID card screen: choice 0 saves only the card photo, and any other
 * choice saves the whole list image.
 */
package nortador.idcheck;

import android.content.DialogInterface;

final class IdCardDialogListener implements DialogInterface.OnClickListener {
    final ui_IDCardInfo owner;

    IdCardDialogListener(ui_IDCardInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        if (paramInt == 0)
        {
            // The file is named after the card number, so number 123 gives 123_icon.png.
            this.owner.saveImage(this.owner.idCard.photo,""+this.owner.idCard.number+"_icon.png");
            return;
        }
        ui_IDCardInfo.saveListImage(this.owner);
    }
}
