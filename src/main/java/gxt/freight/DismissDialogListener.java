/*
 * Click handler that closes the RangeOptionDialog it was built with, whichever view was clicked.
 */
package gxt.freight;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener
{

	final RangeOptionDialog dialog;
	
	DismissDialogListener( RangeOptionDialog dialog )
	{
		this.dialog = dialog;
	}
	
	
	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}	
}
