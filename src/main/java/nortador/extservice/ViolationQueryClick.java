/*
 * Click listener that asks the violation query screen for a new captcha.
 */
package nortador.extservice;

import android.view.View;

final class ViolationQueryClick implements View.OnClickListener {
    final ui_ViolationQuery query;

    ViolationQueryClick(ui_ViolationQuery query) {
        this.query = query;
    }

    @Override
    public final void onClick(View view) {
        this.query.refreshCaptcha();
    }
}
