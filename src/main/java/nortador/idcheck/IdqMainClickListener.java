/*
 * On click, asks the main screen to reload its check points; the clicked view is not used.
 */
package nortador.idcheck;

import android.view.View;

final class IdqMainClickListener implements View.OnClickListener {
    final ui_IdqMain owner;

    IdqMainClickListener(ui_IdqMain owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.owner.loadCheckPoints();
    }
}
