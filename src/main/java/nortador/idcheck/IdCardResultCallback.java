/*
 * Handles the end of an id-card query started from ui_Check_IDCard. It first hides the wait dialog
 * and re-enables the button, then reports either the error text, the success message or a generic
 * failure. A found result is handed to ui_IDCardInfo through the static ui_Check_IDCard.info
 * field, and the form activity is closed.
 */
package nortador.idcheck;

import android.content.Intent;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

final class IdCardResultCallback implements Callback
{
    final ui_Check_IDCard activity;
    
    IdCardResultCallback(ui_Check_IDCard activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void exec(Object task)
    {
        // The dialog and button are restored before the type check, so they recover even when task
        // is null or of another type.
        activity.hideWaitDlg();
        activity.checkButton.setEnabled(true);
        // The exact class comparison means a subclass of IdCardQuery would be ignored.
        if (task != null && task.getClass() == IdCardQuery.class)
        {
            IdCardQuery idCardQuery = (IdCardQuery) task;
            // A non-empty errorMessage takes priority over isSuccess and is shown in a dialog
            // instead of a toast.
            if (idCardQuery.errorMessage != null && idCardQuery.errorMessage.length() > 0)
            {
                YxdAlertDialog.MsgBox(activity, "身份证核查", "身份证验证失败，以下是错误内容：\r\n" + idCardQuery.errorMessage);
            }
            else
            {
                if (idCardQuery.isSuccess())
                {
                    CommonUtils.showToast(idCardQuery.context, idCardQuery.message);
                    if (idCardQuery.result != null)
                    {
                        // The result is passed through a static field rather than the Intent, so
                        // ui_IDCardInfo must read it from ui_Check_IDCard.info.
                        ui_Check_IDCard.info = idCardQuery.result;
                        activity.startActivity(new Intent(activity, ui_IDCardInfo.class));
                        activity.finish();
                    }
                }
                else
                {
                    CommonUtils.showToast(idCardQuery.context, "验证失败");
                }
            }
        }
    }
}
