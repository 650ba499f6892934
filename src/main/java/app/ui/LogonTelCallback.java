/*
 * Callback that starts ui_Logon's login with the stored autoLogin setting from PtConfig; the
 * result object is ignored.
 */
package app.ui;

import phb.location.PtConfig;
import nortador.frame.base.Callback;

final class LogonTelCallback
    implements Callback
{
    final ui_Logon owner;

    LogonTelCallback(ui_Logon ui_logon)
    {
        owner = ui_logon;
    }

    @Override
    public final void exec(Object obj)
    {
        owner.tryLogin(PtConfig.instance.autoLogin);
    }
}
