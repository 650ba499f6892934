/*
 * Reacts to the account being forced offline. Only while the app is active does it mark the
 * session logged out and show a notice with a single button. Closing that dialog passes control to
 * FinishOnDismissListener, which is given this callback.
 */
package app.ui;

import phb.location.SessionManager;
import nortador.frame.base.Callback;
import nortador.frame.config.AppState;
import nortador.ui.YxdAlertDialog;

final class OfflineDialogCallback
    implements Callback
{
    final ui_Main owner;

    OfflineDialogCallback(ui_Main ui_main)
    {
        owner = ui_main;
    }

    @Override
    public final void exec(Object obj)
    {
        if(this == null)
            return;
        // When the app is not active nothing changes, not even the loggedIn flag.
        if(AppState.appActive)
        {
            SessionManager.instance.loggedIn = false;
            YxdAlertDialog yxdalertdialog = (new YxdAlertDialog.Builder(owner)).setTitle("\u60a8\u5df2\u7ecf\u79bb\u7ebf").setMessage("\u60a8\u7684\u8d26\u53f7\u5df2\u7ecf\u88ab\u8e22\u4e0b\u7ebf\u3002\u51fa\u73b0\u6b64\u95ee\u9898\u7684\u539f\u56e0\u53ef\u80fd\u662f\uff1a\n1. \u8d26\u53f7\u5728\u53e6\u4e00\u4e2a\u8bbe\u5907\u767b\u5f55\u3002\n2. \u88ab\u7ba1\u7406\u5458\u8e22\u9664\u3002\n\n\u70b9\u51fb\u201c\u786e\u5b9a\u201d\u5c06\u9000\u51fa\u7a0b\u5e8f\uff0c\u4f60\u53ef\u4ee5\u624b\u52a8\u91cd\u542f\u672c\u8f6f\u4ef6\u5c1d\u8bd5\u91cd\u65b0\u767b\u5f55\u3002").setNegativeButton("\u786e\u5b9a", null).create();
            // The dismiss listener is attached before show(), so the dialog is already wired when
            // it appears.
            yxdalertdialog.setOnDismissListener(new FinishOnDismissListener(this));
            yxdalertdialog.show();
        }
    }
}
