/*
 * Callback bound to one PutMsgActivity; when run, it only asks that activity to save its form
 * state.
 */
package gxt.freight;

import nortador.frame.base.Callback;

final class SaveDraftCallback
        implements Callback {
  final PutMsgActivity activity;
  
  SaveDraftCallback(PutMsgActivity a) {
    activity = a;
  }
  
  @Override
  public final void exec(Object ret) {
    // Ignores the result and calls saveState(1); ClearClickListener passes 0.
    activity.saveState(1);
  }
}
