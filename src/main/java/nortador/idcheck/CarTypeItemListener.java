/*
 * Writes the car type the user picked in the picker dialog into the owning screen's car type
 * field.
 */
package nortador.idcheck;

import android.content.DialogInterface;

final class CarTypeItemListener implements DialogInterface.OnClickListener {
    final CarTypeClickListener parent;
    private final String[] carTypes;

    CarTypeItemListener(CarTypeClickListener parent, String[] carTypes) {
        this.parent = parent;
        this.carTypes = carTypes;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // paramInt is the tapped row index, and it matches carTypes because the same array filled
        // the dialog.
        this.parent.owner.carTypeText.setText(this.carTypes[paramInt]);
    }
}
