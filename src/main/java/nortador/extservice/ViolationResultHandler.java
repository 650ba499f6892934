/*
 * Completion callback for the violation query request. On success the screen shows the result.
 * Otherwise the wait dialog is closed, and a failed request also shows an error toast.
 */
package nortador.extservice;

import nortador.frame.base.Callback;
import nortador.frame.net.HttpRequestTask;
import nortador.frame.util.CommonUtils;

final class ViolationResultHandler implements Callback {
    final ui_ViolationQuery query;

    ViolationResultHandler(ui_ViolationQuery query) {
        this.query = query;
    }

    @Override
    public final void exec(Object result) {
        // The getClass comparison accepts only HttpRequestTask itself, not subclasses. A null or
        // any other result just closes the wait dialog below.
        if(result != null && result.getClass() == HttpRequestTask.class) {
            HttpRequestTask task = (HttpRequestTask)result;
            if(task.isSuccess()) {
                // The task goes to showResult without the wait dialog being hidden here.
                ui_ViolationQuery.showResult(this.query, task);
                return;
            }
            else {
                this.query.hideWaitDlg();
                CommonUtils.showToast(this.query, "查询失败, 请稍候再试.");
                return;
            }
        }

        this.query.hideWaitDlg();
    }
}
