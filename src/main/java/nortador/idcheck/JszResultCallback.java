/*
 * Reports the outcome of a SendDriverCheckTask to the driver-licence screen. It shows a dialog
 * when errorMessage is set, the server message on success, or a generic failure toast. Other task
 * types are ignored.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

final class JszResultCallback implements Callback
{
    final ui_Check_JSZ activity;
    
    JszResultCallback(ui_Check_JSZ activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void exec(Object task)
    {
        // When the wait has been cancelled, the callback returns before hiding the wait dialog or
        // showing anything.
        if (activity.isCancelWait()) return;
        activity.hideWaitDlg();
        if (task != null && task.getClass() == SendDriverCheckTask.class)
        {
            SendDriverCheckTask jszQuery = (SendDriverCheckTask) task;
            if (jszQuery.errorMessage != null && jszQuery.errorMessage.length() > 0)
            {
                YxdAlertDialog.MsgBox(activity, "驾驶证核查", "驾驶证验证失败，以下是错误内容：\r\n" + jszQuery.errorMessage);
            }
            else
            {
                if (jszQuery.isSuccess())
                    CommonUtils.showToast(jszQuery.context, jszQuery.message);
                else
                    CommonUtils.showToast(jszQuery.context, "验证失败");
            }
        }
    }
}
