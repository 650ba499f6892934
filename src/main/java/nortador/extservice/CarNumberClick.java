/*
 * Click listener bound to one ui_ViolationQuery; every click, whatever the view, is forwarded to
 * that screen's static editCarNumber.
 */
package nortador.extservice;

import android.view.View;

final class CarNumberClick implements View.OnClickListener {
    final ui_ViolationQuery query;

    CarNumberClick(ui_ViolationQuery query) {
        this.query = query;
    }

    @Override
    public final void onClick(View view) {
        // Clears the violation query form.
        ui_ViolationQuery.editCarNumber(this.query);
    }
}
