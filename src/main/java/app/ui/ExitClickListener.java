/*
 * Dialog button handler that ends the whole process with exit status 0, whichever button or index
 * triggers it.
 */
package app.ui;

import android.content.DialogInterface;

final class ExitClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ui_Logon owner;

    ExitClickListener(ui_Logon ui_logon)
    {
        owner = ui_logon;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        System.exit(0);
    }
}
