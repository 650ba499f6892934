/*
 * Centres the map on the tapped route step's coordinates and slides the indicator back to the map
 * tab; a null list or an out-of-range position is ignored.
 */
package nortador.extservice;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击路线列表后，切换到地图
 */
final class RouteItemClickListener implements AdapterView.OnItemClickListener {
    final MileagePanel panel;

    RouteItemClickListener(MileagePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (panel.routeAdapter.items == null || panel.routeAdapter.items.size() <= position)
            return;
        RouteStep step = (RouteStep) panel.routeAdapter.items.get(position);
        panel.query.moveToCoordinates(step.lat, step.lng);
        panel.slideIndicator(0);
    }
}
