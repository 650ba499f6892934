package gxt.freight;

import android.view.View;

final class ClearClickListener
        implements View.OnClickListener {
  final PutMsgActivity activity;
  
  private ClearClickListener(PutMsgActivity a) {
    activity = a;
  }
  
  /**
   * The byte argument is unused; it only selects this constructor.
   */
  ClearClickListener(PutMsgActivity a, byte b) {
    this(a);
  }
  
  @Override
  public final void onClick(View v) {
    // Passes 0, where RefreshCallback passes 1, so restoreState then blanks the form.
    activity.saveState(0);
    activity.restoreState();
  }
}
