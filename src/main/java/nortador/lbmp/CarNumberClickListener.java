/*
 * Opens a YxdCarNumberInput prefilled with carNoView's current text. CarNumberCallback later
 * writes the chosen number back into that same view.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.ex.YxdCarNumberInput;

final class CarNumberClickListener implements View.OnClickListener {
    final ui_CarInfo owner;

    CarNumberClickListener(final ui_CarInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        new YxdCarNumberInput(owner, owner.carNoView.getText().toString(), new CarNumberCallback(this)).show();
    }
}
