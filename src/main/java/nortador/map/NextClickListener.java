/*
 * Keeps one MapBase for its whole lifetime; each view click runs onNextClick on the UI thread.
 */
package nortador.map;

import android.view.View;

/**
 * Forwards any click to MapBase.onNextClick; the clicked view is ignored.
 */
final class NextClickListener  implements View.OnClickListener {

    final MapBase base;

    NextClickListener(MapBase base) {
        this.base = base;
    }

    @Override
    public final void onClick(View v) {
        this.base.onNextClick();
    }
}
