/*
 * Confirms the map point choice: it refreshes the centre point, returns flags, latitude and
 * longitude as an OK result and closes the picker. flags is returned unchanged, so the caller can
 * tell whether the start (0) or the end (1) was picked.
 */
package nortador.extservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Confirm 按钮处理
 */
final class SelPointConfirmListener implements View.OnClickListener {
    final ui_Map_SelPoint owner;

    SelPointConfirmListener(ui_Map_SelPoint point) {
        owner = point;
    }

    @Override
    public final void onClick(View v) {
        ui_Map_SelPoint.updateCenterPoint(owner);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("flags", owner.flags);
        bundle.putDouble("lat", owner.latitude);
        bundle.putDouble("lng", owner.longitude);
        intent.putExtras(bundle);
        owner.setResult(Activity.RESULT_OK, intent);
        owner.finish();
    }
}
