/*
 * Click listener that forwards a click to the owning map activity's back handling.
 */
package nortador.map;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final MapBase activity;
	
	BackClickListener( MapBase activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( View v ) {
		// Goes through MapBase.onBackPressed, so a parent activity handles back when one exists.
		activity.onBackPressed();
	}
}
