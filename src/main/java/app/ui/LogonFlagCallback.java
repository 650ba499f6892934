/*
 * Sets ui_Logon's useCachedLocation to true for any non-null result and to false for null.
 */
package app.ui;

import nortador.frame.base.Callback;

final class LogonFlagCallback
    implements Callback
{
    final ui_Logon owner;

    LogonFlagCallback(ui_Logon ui_logon)
    {
        owner = ui_logon;
    }

    @Override
    public final void exec(Object obj)
    {
        owner.useCachedLocation = obj != null;
    }
}
