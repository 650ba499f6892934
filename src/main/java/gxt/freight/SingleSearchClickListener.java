/*
 * Click handler that opens SingleSearchActivity's drop-down through showDropDown.
 */
package gxt.freight;

import android.view.View;

final class SingleSearchClickListener implements View.OnClickListener
{
	final SingleSearchActivity activity;

	SingleSearchClickListener( SingleSearchActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.showDropDown();		
	}

}
