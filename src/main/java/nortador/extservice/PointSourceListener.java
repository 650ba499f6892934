/*
 * Acts on the source chosen in the point-source menu for either the start or the end label: device
 * location, a point picked on a map screen, or a region picked from a city list. The target label
 * passed in decides which end each path updates.
 */
package nortador.extservice;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import nortador.friend.AppUtils;
import nortador.citydata.CityData;
import nortador.location.CellLocator;
import nortador.map.LocationCache;
import nortador.ui.YxdSelectCity;

final class PointSourceListener implements DialogInterface.OnClickListener {
    final MileagePanel panel;
    private final TextView target;

    PointSourceListener(MileagePanel panel, TextView textView) {
        this.panel = panel;
        target = textView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            // A location request starts only while the panel holds no location; LocateCallback
            // then fills the label and coordinates and closes the progress indicator.
            if (panel.location == null) {
                AppUtils.showProgress(panel.query, "正在获取您的位置...");
                CellLocator.ensureInit(panel.context);
                CellLocator.requestLocation(panel.context,
                        new LocateCallback(this, target));
            }
            break;
        case 1:
            Intent intent;
            intent = new Intent(panel.context, ui_Map_SelPoint.class);
            // flags 0 marks the start and 1 the end; the picker returns the value in its result so
            // the caller can update the right end, using request code 1.
            if (target == panel.fromText) {
                intent.putExtra("hint", "点击选择该点为起点");
                intent.putExtra("flags", 0);
            } else {
                intent.putExtra("hint", "点击选择该点为终点");
                intent.putExtra("flags", 1);
            }
            panel.query.startActivityForResult(intent, 1);
            break;
        case 2:
            String city = LocationCache.city;
            // A positive panel mode is treated as a city code and preselects that city instead of
            // the cached one; the dialog tag carries the target label along with the dialog.
            if (panel.mode > 0) {
                city = CityData.getNameByCode(panel.mode);
            }
            YxdSelectCity dlg = new YxdSelectCity(panel.query, city,
                    Boolean.valueOf(true), new CityPickListener(this));
            dlg.setTag(target);
            dlg.show();
            break;
        default:
            break;
        }
    }
}
