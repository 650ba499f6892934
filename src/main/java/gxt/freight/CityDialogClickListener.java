/*
 * On each click, opens a new city selection view whose callback is bound to this listener, so the
 * chosen name reaches the activity.
 */
package gxt.freight;

import android.view.View;

final class CityDialogClickListener
        implements View.OnClickListener {
  final PutMsgActivity activity;
  
  CityDialogClickListener(PutMsgActivity a) {
    activity = a;
  }
  
  @Override
  public final void onClick(View v) {
    CityDialogCallback cb = new CityDialogCallback(this);
    CitySelectView csv = new CitySelectView(activity, null, false, cb);
    csv.show();
  }
}
