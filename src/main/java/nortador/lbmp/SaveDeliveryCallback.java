/*
 * Handles the reply to a goods update from ui_GoodsInfo. It closes the wait dialog and enables
 * saving again. Then it shows the server's error in a dialog, or a hint depending on resultOk.
 * Success also flags LbmpPanel data as changed so the main list can reload it.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.ui.YxdAlertDialog;

/**
 *   保存配货信息数据回调
 */
final class SaveDeliveryCallback implements Callback {

    /**
     * Goods screen whose wait dialog, save button and hints this callback drives.
     */
    final ui_GoodsInfo owner;

    /**
     *     保存配货信息数据回调
     */
    SaveDeliveryCallback(final ui_GoodsInfo owner) {
        this.owner = owner;
    }

    /**
     *  显示保存回调结果信息
     */
    @Override
    public final void exec(Object result) {
        // Runs unconditionally, so a null or mistyped reply still lets the user save again.
        owner.hideWaitDlg();
        owner.saveButton.setEnabled(true);

        // Exact class match; subclasses and other types fall through with no feedback.
        if (result != null && result.getClass() == GoodsUpdateRequest.class) {
            GoodsUpdateRequest update = (GoodsUpdateRequest) result;
            // A non-empty error message takes precedence, so resultOk is not consulted then.
            if (update.errorMessage != null && update.errorMessage.length() > 0) {
                YxdAlertDialog.MsgBox(owner, owner.getTitle().toString(), update.errorMessage);
            } else {
                if (update.resultOk) {
                    // 标记当前首页货物信息列表数据已被改变
                    LbmpPanel.dataChanged = true;

                    owner.showHint("\u4fdd\u5b58\u914d\u8d27\u4fe1\u606f\u6210\u529f");

                } else {
                    owner.showHint("\u4fdd\u5b58\u914d\u8d27\u4fe1\u606f\u5931\u8d25");
                }
            }
        }
    }
}
