/*
 * Completion callback for the check request. It closes the wait dialog and shows any error text in
 * a message box. On success it toasts the server's message, and otherwise it toasts a generic
 * failure.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

final class XszVerifyCallback implements Callback {
    final ui_Check_XSZ owner;

    XszVerifyCallback(ui_Check_XSZ owner) {
        this.owner = owner;
    }

    @Override
    public final void exec(Object paramObject)
    {
        // Closed first so the wait dialog also goes away when the result is null or of another
        // type.
        this.owner.hideWaitDlg();
        // Only an exact SendCarCheckTask is handled.
        if ((paramObject != null) && (paramObject.getClass() == SendCarCheckTask.class))
        {
            SendCarCheckTask localSendCarCheckTask = (SendCarCheckTask)paramObject;
            if ((localSendCarCheckTask.errorMessage != null) && (localSendCarCheckTask.errorMessage.length() > 0))
            {
                YxdAlertDialog.MsgBox(this.owner, "行驶证核查", "行驶证验证失败，以下是错误内容：\r\n" + localSendCarCheckTask.errorMessage);
                return;
            }
            if (localSendCarCheckTask.isSuccess())
            {
                // On success, the toast shows the task's own message text rather than a fixed
                // string.
                CommonUtils.showToast(localSendCarCheckTask.context, localSendCarCheckTask.message);
                return;
            }
            CommonUtils.showToast(localSendCarCheckTask.context, "验证失败");
        }
    }
}
