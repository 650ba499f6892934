/*
 * Last link of the picker chain: once the end point is chosen, it opens the route mode dialog with
 * the completed MileageParams, using the dialog context reached through the start callback. A null
 * result is ignored.
 */
package gxt.freight;

import nortador.extservice.MileageParams;
import nortador.extservice.ui_MileageQuery;
import nortador.frame.base.Callback;

final class MileageQueryCallback implements Callback {
    // 起点选择回调
    final StartPointCallback startCallback;

    // 构造
    MileageQueryCallback(StartPointCallback startCallback) {
        this.startCallback = startCallback;
    }

    public final void exec(Object dataObj) {
        MileageParams param;
        if (dataObj != null) {
            param = (MileageParams) dataObj;
            ui_MileageQuery.showRouteModeDialog(startCallback.dialog.context,
                    param);
        }
    }
}
