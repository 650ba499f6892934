/*
 * Callback that ignores its argument and runs LocationHelper.updateLocation; it serves as
 * LocationHelper.refreshCallback.
 */
package phb.location;

import nortador.frame.base.Callback;

final class RefreshLocationTask implements Callback {
    @Override
    public final void exec(Object param) {
        // 更新位置信息
        LocationHelper.updateLocation();
    }
}
