/*
 * Click handler that opens the panel's point-source menu, titled for the start point and aimed at
 * the start label.
 */
package nortador.extservice;

import android.view.View;

/**
 * Start Location
 */
final class StartPointClickListener implements View.OnClickListener {
    final MileagePanel panel;

    StartPointClickListener(MileagePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) { panel.showPointMenu("选择起点", panel.fromText); }
}
