/*
 * Click listener for the toolbar image that calls the map activity's static navigation hook.
 */
package nortador.map;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
	final MapBase activity;
	
	ToolbarClickListener( MapBase activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( final View v ) {
		MapBase.onNavigationHook();
	}
}
