/*
 * Callback that ignores its result and starts the update check for its owner ui_Logon.
 */
package app.ui;

import nortador.frame.base.Callback;

final class LogonRefreshCallback
    implements Callback
{
    final ui_Logon owner;

    LogonRefreshCallback(ui_Logon ui_logon)
    {
        owner = ui_logon;
    }

    @Override
    public final void exec(Object obj)
    {
        ui_Logon.startUpdateCheck(owner);
    }
}
