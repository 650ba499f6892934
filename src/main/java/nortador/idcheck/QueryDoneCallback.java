/*
 * Finishes a main-screen refresh: it clears the loading flag, hides the wait dialog and reloads
 * the points display. The task argument is ignored.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;

final class QueryDoneCallback implements Callback
{
    final ui_IdqMain owner;
    
    QueryDoneCallback(ui_IdqMain owner)
    {
        this.owner = owner;
    }
    
	@Override
	public final void exec(Object state)
	{
		ui_IdqMain.resetLoading(owner);
		owner.hideWaitDlg();
		owner.refreshPoints();
	}
}
