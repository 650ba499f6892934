/*
 * Click listener for the map bubble that asks the owning activity to hide the bubble.
 */
package nortador.map;

import android.view.View;

final class BubbleClickListener implements View.OnClickListener {
	final MapBase activity;
	
	BubbleClickListener( MapBase activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( final View v ) {
		activity.onBubbleClick();
	}
}
