/*
 * Callback that asks the tire screen for its current adapter, but only once the screen's adImage
 * view exists. Without adImage it does nothing.
 */
package nortador.extservice;

import nortador.frame.base.Callback;

final class TireRefreshHandler implements Callback {
    final ui_Tire query;

    TireRefreshHandler(ui_Tire query) {
        this.query = query;
    }

    @Override
    public final void exec(Object result) {
        if(this.query.adImage != null) {
            this.query.getCurrentAdapter();
        }

    }
}
