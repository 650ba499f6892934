/*
 * Check button handler that starts ui_Check_XSZ.doCheck for the owning screen.
 */
package nortador.idcheck;

import android.view.View;

final class XszClickListener implements View.OnClickListener {
    final ui_Check_XSZ owner;

    XszClickListener(ui_Check_XSZ owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView)
    {
        ui_Check_XSZ.doCheck(this.owner);
    }
}
