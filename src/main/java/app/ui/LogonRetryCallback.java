/*
 * Starts locating only when no update blocks it and no login is pending. No update blocks it when
 * there is no updater, or when the updater has been checked and needs no update.
 */
package app.ui;

import nortador.frame.base.Callback;

final class LogonRetryCallback
    implements Callback
{
    final ui_Logon owner;

    LogonRetryCallback(ui_Logon ui_logon)
    {
        owner = ui_logon;
    }

    @Override
    public final void exec(Object obj)
    {
        if((owner.updater == null || owner.updater != null && owner.updater.isChecked() && !owner.updater.isUpdateRequired()) && !owner.loginPending)
            owner.startLocating();
    }
}
