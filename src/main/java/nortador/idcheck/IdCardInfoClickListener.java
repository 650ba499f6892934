/*
 * Click listener that saves the owning ID card screen's list as an image, whichever view was
 * clicked.
 */
package nortador.idcheck;

import android.view.View;

final class IdCardInfoClickListener implements View.OnClickListener {
    final ui_IDCardInfo owner;

    IdCardInfoClickListener(ui_IDCardInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView)
    {
        ui_IDCardInfo.saveListImage(this.owner);
    }
}
