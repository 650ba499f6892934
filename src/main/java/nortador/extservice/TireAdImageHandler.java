/*
 * Receives the bitmap loaded for the tire ad and passes it to ui_Tire.setAdImage on the screen
 * that TireAdResponseHandler holds.
 */
package nortador.extservice;

import android.graphics.Bitmap;

import nortador.frame.base.Callback;

final class TireAdImageHandler implements Callback {
    final TireAdResponseHandler parent;

    TireAdImageHandler(TireAdResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void exec(Object result) {
        // A null result is passed on as null instead of being cast.
        if(result == null) {
            ui_Tire.setAdImage(this.parent.query, null);
        }
        else {
            ui_Tire.setAdImage(this.parent.query, (Bitmap)result);
        }

    }
}
