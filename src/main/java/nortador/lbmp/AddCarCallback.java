/*
 * Handles the server reply to an add-car request made from the ui_CarInfo screen. It closes the
 * wait dialog, enables the save button again, then shows the server's error text, a success dialog
 * or a failure hint. The success dialog's two buttons use BackClickListener and
 * ContinueAddListener, which reach the screen through this callback's owner field.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.ui.YxdAlertDialog;

/**
 * 添加车辆的回调函数
 *
 */
final class AddCarCallback implements Callback {
    /**
     * Screen that receives the dialogs and hints; the success-dialog listeners also read it
     * through this field.
     */
    final ui_CarInfo owner;

    AddCarCallback(final ui_CarInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void exec(Object result) {
        // Runs before any result check, so the wait dialog closes and saving is possible again
        // even for a null or unexpected result.
        owner.hideWaitDlg();
        owner.saveButton.setEnabled(true);
        // Exact class match: null, subclasses and other types end here with no message.
        if (result != null && result.getClass() == CarAddRequest.class) {
            CarAddRequest list = (CarAddRequest) result;
            // A non-empty error message takes priority, so resultOk is not read in that case.
            if (list.errorMessage != null && list.errorMessage.length() > 0) {
                YxdAlertDialog.MsgBox(owner, owner.getTitle().toString(), list.errorMessage);
            } else {
                if (list.resultOk) {
                    // 标记当前首页数据已被改变
                    LbmpPanel.dataChanged = true;

                    //添加车辆提示框
                    new YxdAlertDialog.Builder(owner).setTitle(owner.getTitle().toString())
                            .setMessage("\u606d\u559c\uff0c\u6dfb\u52a0\u8f66\u8f86\u6210\u529f\uff01")
                            .setNegativeButton("\u8fd4\u56de", new BackClickListener(this))
                            .setPositiveButton("\u7ee7\u7eed\u6dfb\u52a0", new ContinueAddListener(this)).create().show();
                } else {
                    owner.showHint("\u6dfb\u52a0\u8f66\u8f86\u5931\u8d25!");
                }
            }
        }
    }
}
