/*
 * Decides whether ui_Logon may go on to locating. When an updater exists and is either
 * downloading, or has been checked and requires an update, it releases the common context instead
 * of starting to locate.
 */
package app.ui;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class LogonCheckCallback
    implements Callback
{
    final ui_Logon owner;

    LogonCheckCallback(ui_Logon ui_logon)
    {
        owner = ui_logon;
    }

    @Override
    public final void exec(Object obj)
    {
        // an update is running or pending: do not go on with the logon
        if(owner.updater != null && (owner.updater.isDownloading() || owner.updater.isUpdateRequired() && owner.updater.isChecked()))
            CommonUtils.releaseCommonContext();
        else
            owner.startLocating();
    }
}
