/*
 * Click listener that submits the violation query through ui_ViolationQuery.submitQuery.
 */
package nortador.extservice;

import android.view.View;

final class ViolationSubmitClick implements View.OnClickListener {
    final ui_ViolationQuery query;

    ViolationSubmitClick(ui_ViolationQuery query) {
        this.query = query;
    }

    @Override
    public final void onClick(View view) {
        ui_ViolationQuery.submitQuery(this.query);
    }
}
