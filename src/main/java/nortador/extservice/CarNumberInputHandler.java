/*
 * Callback that copies the plate number from a finished YxdCarNumberInput into the violation-query
 * screen's tvCarNo field.
 */
package nortador.extservice;

import nortador.frame.base.Callback;
import nortador.ui.ex.YxdCarNumberInput;

final class CarNumberInputHandler implements Callback {
    final ui_ViolationQuery query;

    CarNumberInputHandler(ui_ViolationQuery query) {
        this.query = query;
    }

    @Override
    public final void exec(Object result) {
        // The result is cast directly, so it must be the YxdCarNumberInput instance.
        this.query.tvCarNo.setText(((YxdCarNumberInput)result).getCarNumber());
    }
}
