/*
 * Click handler that opens SingleSearchActivity2's type dialog through showTypeDialog.
 */
package gxt.freight;

import android.view.View;

final class   SearchClickListener2 implements View.OnClickListener
{

	final SingleSearchActivity2 activity;
	
	SearchClickListener2( SingleSearchActivity2 activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.showTypeDialog();
	}
}
