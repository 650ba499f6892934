/*
 * Handles a track-query reply for ui_Gps_BaiduMap. It records the reply time and hides the hint.
 * On success it moves the car to owner.station, updates the info and redraws the track. A failure
 * that carries a message is shown as a toast.
 */
package nortador.lbmp;

import android.text.TextUtils;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

/**
 * 监控车辆行驶轨迹
 *
 */
final class TrackQueryCallback implements Callback {
    final ui_Gps_BaiduMap owner;

    TrackQueryCallback(final ui_Gps_BaiduMap owner) {
        this.owner = owner;
    }

    @Override
    public final void exec(Object result) {
        // 记录时间戳
        owner.lastUpdateTime = System.currentTimeMillis();
        // 隐藏提示信息
        owner.hideHint();

        // lastUpdateTime is set even for null or failed replies, so it marks the last reply rather
        // than the last success.
        if (result != null) {
            // Any non-null result must be a BaseRequest, since the cast is unchecked.
            BaseRequest request = (BaseRequest) result;
            if (request.resultOk) {
                // 更新车辆位置
                owner.updateCarPosition(owner.station);

                owner.updateInfo();
                owner.refreshTrack();
            } else if (!TextUtils.isEmpty(request.errorMessage)) {
                // The toast uses the request's own context, not the map screen.
                CommonUtils.showToast(request.context, request.errorMessage);
            }
        }
    }
}
