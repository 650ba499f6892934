/*
 * Keeps one MapBase for its whole lifetime; each view click runs onRecenter on the UI thread.
 */
package nortador.map;

import android.view.View;

/**
 * Forwards any click to MapBase.onRecenter; the clicked view is ignored.
 */
final class RecenterClickListener implements View.OnClickListener {

    final MapBase base;


    RecenterClickListener(MapBase base) {
        this.base = base;
    }

    @Override
    public final void onClick(View v) {
        base.onRecenter();
    }
}
