/*
 * Click handler that opens the panel's point-source menu, titled for the end point and aimed at
 * the destination label.
 */
package nortador.extservice;

import android.view.View;

/**
 * 选择终点
 */
final class EndPointClickListener implements View.OnClickListener {
    final MileagePanel panel;

    EndPointClickListener(MileagePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) { panel.showPointMenu("选择终点", panel.toText); }
}
