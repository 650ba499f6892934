/*
 * Fills the ui_CarInfo form from a loaded car detail and reveals the save button so the record can
 * be edited.
 */
package nortador.lbmp;

import android.view.View;

import nortador.frame.base.Callback;

/**
 * 显示车辆回调
 */
final class ShowCarCallback implements Callback {
    final ui_CarInfo owner;

    ShowCarCallback(final ui_CarInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void exec(Object result) {
        // Closed first, so even a null or failed reply dismisses the wait dialog.
        owner.hideWaitDlg();
        if (result != null) {
            // Any non-null result must be a CarDetailRequest, since it is cast unchecked.
            CarDetailRequest request = (CarDetailRequest) result;
            // On failure the form stays as it was and the save button keeps its current
            // visibility.
            if (request.resultOk) {
                ui_CarInfo.fillFormFrom(owner, request.car);
                // 显示修改按钮
                owner.saveButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
