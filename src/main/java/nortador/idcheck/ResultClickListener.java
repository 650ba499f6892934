/*
 * Refresh handler that makes the result screen reload the page at its current index.
 */
package nortador.idcheck;

import android.view.View;

final class ResultClickListener implements View.OnClickListener {
    final ui_Check_XSZ_Result owner;

    ResultClickListener(ui_Check_XSZ_Result owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.owner.refreshPage(this.owner.currentIndex);
    }
}
