/*
 * Forwards each check-state change of its button to PutMsgActivity.changeDirection, together with
 * the new state.
 */
package gxt.freight;

import android.widget.CompoundButton;

final class PutMsgCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final PutMsgActivity activity;
  
  PutMsgCheckedListener(PutMsgActivity a) {
    activity = a;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean newState) {
    PutMsgActivity.changeDirection(activity, newState);
  }
}
