package gxt.freight;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
  final PutMsgActivity activity;
  
  SubmitClickListener(PutMsgActivity a) {
    activity = a;
  }
  
  @Override
  public final void onClick(View v) {
    // Mode 0: pushed to my fleet when that box is checked, else returned to the board.
    PutMsgActivity.submit(activity, 0);
  }
}
