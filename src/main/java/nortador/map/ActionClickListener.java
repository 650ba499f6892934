package nortador.map;

import android.view.View;

/**
 * Forwards any click to MapBase.onRecenter; the clicked view is ignored.
 */
final class ActionClickListener implements View.OnClickListener {

    final MapBase base;


    ActionClickListener(MapBase base) {
        this.base = base;
    }

    @Override
    public final void onClick(View v) {
        base.onRecenter();
    }
}
