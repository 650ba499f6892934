/*
 * Receives a CitySelectView pick for SingleSearchActivity2 and writes the chosen city name into
 * the given TextView. The name is saved to PtConfig as ssFrom when that view is the activity's
 * startView, otherwise as ssEnd.
 */
package gxt.freight;

import android.widget.TextView;

import phb.location.PtConfig;
import nortador.frame.base.Callback;

final class  CityPickCallback implements Callback
{

	private final TextView view;
	
	final SingleSearchActivity2 activity;
	
	CityPickCallback(SingleSearchActivity2 activity, TextView  view)
	{
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void exec(Object data)
	{
		// A null result leaves both the view and PtConfig untouched.
		if( data != null )
		{
			view.setText(((CitySelectView)data).getCityName(""));
		
			if(view==activity.startView)
				PtConfig.instance.ssFrom = view.getText().toString();
			else
				PtConfig.instance.ssEnd = view.getText().toString();
		
		}
	}
}
