/*
 * Callback that shows a received captcha bitmap in the violation query's imgCaptcha view.
 */
package nortador.extservice;

import android.graphics.Bitmap;

import nortador.frame.base.Callback;

final class ViolationCaptchaHandler implements Callback {
    final ui_ViolationQuery query;

    ViolationCaptchaHandler(ui_ViolationQuery query) {
        this.query = query;
    }

    @Override
    public final void exec(Object result) {
        // A null result keeps whatever image is already shown.
        if(result != null) {
            this.query.imgCaptcha.setImageBitmap((Bitmap)result);
        }

    }
}
