/*
 * Dialog button handler that empties SingleSearchActivity2's search history and writes the empty
 * list back through history.save, whatever the button index.
 */
package gxt.freight;

import android.content.DialogInterface;

final class ClearHistoryListener implements DialogInterface.OnClickListener
{

	final SingleSearchActivity2 activity;
	
	ClearHistoryListener(SingleSearchActivity2 activity)
	{
		this.activity = activity;		
	}
	
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.history.items.clear();
		activity.history.save(activity.context);
		
	}
}
