/*
 * Row callback that ignores the item it receives and opens the owner's save dialog.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;

final class IdCardInfoCallback implements Callback {
    final ui_IDCardInfo owner;

    IdCardInfoCallback(ui_IDCardInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void exec(Object paramObject)
    {
        ui_IDCardInfo.showSaveDialog(this.owner);
    }
}
