/*
 * Keeps one MapBase for its whole lifetime; each view click runs onPrevClick on the UI thread.
 */
package nortador.map;

import android.view.View;

/**
 * Forwards any click to MapBase.onPrevClick; the clicked view is ignored.
 */
final class PrevClickListener implements View.OnClickListener {

    final MapBase base;


    PrevClickListener(MapBase base) {
        this.base = base;
    }

    @Override
    public final void onClick(View v) {
        base.onPrevClick();
    }

}
