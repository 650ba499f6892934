/*
 * Callback that ignores its argument and clears the IM session through the static
 * ui_Main.clearImSession.
 */
package app.ui;

import nortador.frame.base.Callback;

final class MainCallback
    implements Callback
{
    final ui_Main owner;

    MainCallback(ui_Main ui_main)
    {
        owner = ui_main;
    }

    @Override
    public final void exec(Object obj)
    {
        ui_Main ui_main = owner;
        ui_Main.clearImSession();
    }
}
