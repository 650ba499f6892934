/*
 * Callback that ends the progress indicator, saves the received text in ServiceMenu.adJson, and
 * reopens the local service for ServiceMenu.menuId.
 */
package nortador.extservice;

import android.content.Context;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;

final class SaveAndReloadHandler implements Callback {
    private final Context context;

    SaveAndReloadHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void exec(Object result) {
        AppUtils.dismissProgress();
        // The result must be a String or null; any other type fails the cast.
        ServiceMenu.adJson = (String)result;
        ServiceMenu.openLocalService(this.context, ServiceMenu.menuId);
    }
}
