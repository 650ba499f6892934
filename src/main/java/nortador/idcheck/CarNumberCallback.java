/*
 * Callback that copies the car number from the YxdCarNumberInput it receives into the owning
 * screen's plate text field.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;
import nortador.ui.ex.YxdCarNumberInput;

final class CarNumberCallback implements Callback {
    final PlateInputClickListener owner;

    CarNumberCallback(PlateInputClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void exec(Object paramObject)
    {
        // paramObject must be the YxdCarNumberInput itself, because it is cast without a type
        // check.
        this.owner.activity.plateText.setText(((YxdCarNumberInput)paramObject).getCarNumber());
    }
}
