/*
 * Receives the device location requested from the point-source menu and writes it into the chosen
 * label and the matching start or end coordinates of the mileage query.
 */
package nortador.extservice;

import android.widget.TextView;

import nortador.friend.AppUtils;

final class LocateCallback implements nortador.frame.base.Callback {
    final PointSourceListener parent;
    private final TextView target;

    LocateCallback(PointSourceListener listener, TextView textView) {
        parent = listener;
        target = textView;
    }

    @Override
    public final void exec(Object result) {
        // The progress indicator shown before the request is closed first, whether or not a
        // location came back.
        AppUtils.dismissProgress();
        if (result == null)
            nortador.frame.util.CommonUtils.showToast(parent.panel.context, "无法获取到您的位置");
        else {
            nortador.location.LocationInfo data = (nortador.location.LocationInfo) result;
            target.setText(String.format("%s (%s)", parent.panel.tabTitles[0], data.address));
            // The target label decides which end is set; clearing that end's address makes the new
            // coordinates what QueryClickListener validates.
            if (target == parent.panel.fromText) {
                parent.panel.query.startLat = data.latitude;
                parent.panel.query.startLng = data.longitude;
                parent.panel.query.fromAddress = null;
            } else {
                parent.panel.query.endLat = data.latitude;
                parent.panel.query.endLng = data.longitude;
                parent.panel.query.toAddress = null;
            }
        }
    }
}
