/*
 * Takes a CallbackMessage whose data is a boxed drawable id, sets that image on the view given at
 * construction, and invalidates the view so it redraws.
 */
package nortador.im;

import android.widget.ImageView;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackMessage;

final class FrameImageCallback implements Callback {
    final FrameAnimationThread owner;
	private final ImageView view;
	
	FrameImageCallback(FrameAnimationThread ui, ImageView img) {
        owner = ui;
        view = img;
    }

    public final void exec(Object arg) {
        int res = (Integer)(((CallbackMessage)arg).data);
	    view.setImageResource(res);
		view.invalidate();		
	}
}
