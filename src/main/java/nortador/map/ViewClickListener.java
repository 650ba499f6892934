/*
 * Routes each view click to the owning MapBase's onLocateClick, passing the clicked view.
 */
package nortador.map;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {

    final MapBase base;

    ViewClickListener(MapBase base) {
        this.base = base;
    }

    @Override
    public final void onClick(View v) {
        this.base.onLocateClick(v);
    }

}
