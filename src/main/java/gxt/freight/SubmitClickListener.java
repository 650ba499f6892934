package gxt.freight;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
  final PutMsgActivity activity;
  
  SubmitClickListener(PutMsgActivity a) {
    activity = a;
  }
  
  @Override
  public final void onClick(View v) {
    // Runs on every click: prepareSubmit first, then restoreState.
    activity.prepareSubmit();
    activity.restoreState();
  }
}
