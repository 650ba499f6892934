/*
 * Handles a dialog button press: it shows a progress message and asks CellLocator for a new
 * location. It passes a LocateResultCallback that later dismisses the progress and acts on the
 * result.
 */
package phb.location;

import android.content.Context;
import android.content.DialogInterface;

import nortador.friend.AppUtils;
import nortador.location.CellLocator;

final class LocateClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    LocateClickListener(final Context mcontext) {
        this.context = mcontext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int btnId) {
        // Progress is shown before the request so that the callback's dismissProgress has
        // something to close.
        AppUtils.showProgress(this.context, "正在获取位置...");
        CellLocator.requestLocation(this.context, new LocateResultCallback(this, this.context));
    }
}
