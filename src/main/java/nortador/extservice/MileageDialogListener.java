/*
 * Dialog item listener that launches the mileage query screen with the stored parameters, passing
 * the index of the tapped item as the last launch argument.
 */
package nortador.extservice;

import android.content.Context;
import android.content.DialogInterface;

final class MileageDialogListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final MileageParams params;

    MileageDialogListener(Context ctx, MileageParams mp) {
        context = ctx;
        params = mp;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ui_MileageQuery.launch(context, params.startLat, params.startLng, params.endLat,
                               params.endLng, params.cityCode, params.type, which);
    }
}
