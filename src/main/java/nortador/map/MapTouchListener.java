/*
 * Touch listener that delegates each map touch to the activity's interceptTouch, whose result
 * decides whether the touch is consumed.
 */
package nortador.map;

import android.view.MotionEvent;
import android.view.View;

final class MapTouchListener implements View.OnTouchListener {
	final MapBase activity;
	
	MapTouchListener( MapBase activity ) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch( final View v, final MotionEvent e ) {
		return activity.interceptTouch();
	}
}
