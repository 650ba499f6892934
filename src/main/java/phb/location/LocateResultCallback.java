/*
 * Receives the result of a location request and closes the progress indicator. When the city
 * matches, it logs in with the saved PtConfig credentials; otherwise it reopens the mismatch
 * dialog.
 */
package phb.location;

import android.content.Context;

import app.ui.ui_Logon;
import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class LocateResultCallback implements Callback {
    final LocateClickListener clickListener;
    private final Context context;

    LocateResultCallback(final LocateClickListener listener, Context context) {
        this.clickListener = listener;
        this.context = context;
    }

    @Override
    public final void exec(Object param) {
        // 检查位置是否准确
        AppUtils.dismissProgress();
        // A null result only dismisses the progress; no toast or dialog follows.
        if (param != null) {
            // cityMatchState 1 is the matched level, as in LocationHelper.matchDescription. Any
            // other value calls showLocateResult, which shows the dialog again.
            if (LocationHelper.cityMatchState == 1) {
                CommonUtils.showToast(this.context, "定位成功");
                ui_Logon.login(this.context, PtConfig.instance.userName, PtConfig.instance.password, PtConfig.instance.ydtServerAddr, null);
            } else
                LocationHelper.showLocateResult(this.context, true);
        }
    }
}
