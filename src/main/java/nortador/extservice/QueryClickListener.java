/*
 * Checks that both ends are set before showing the policy dialog. Each end needs an address or
 * both coordinates of at least 1.0, and the start is checked first, so only one toast appears.
 */
package nortador.extservice;

import android.text.TextUtils;
import android.view.View;

/**
 * 查询
 */
final class QueryClickListener implements View.OnClickListener {
    final MileagePanel panel;

    QueryClickListener(MileagePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(panel.query.fromAddress) && (panel.query.startLat < 1.0 || panel.query.startLng < 1.0)) {
            nortador.frame.util.CommonUtils.showToast(panel.context, "请选择起点");
        } else if (TextUtils.isEmpty(panel.query.toAddress) && (panel.query.endLat < 1.0 || panel.query.endLng < 1.0)) {
            nortador.frame.util.CommonUtils.showToast(panel.context, "请选择终点");
        } else {
            ui_MileageQuery.showPolicyDialog(panel.context, new DialogClickListener(panel));
        }
    }
}
