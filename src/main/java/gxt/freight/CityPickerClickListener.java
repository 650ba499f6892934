/*
 * On each click, opens a new city list chooser seeded with the activity's current originCity, with
 * a callback that writes the pick back to the activity.
 */
package gxt.freight;

import android.view.View;

final class CityPickerClickListener
        implements View.OnClickListener {
  final PutMsgActivity activity;
  
  CityPickerClickListener(PutMsgActivity a) {
    activity = a;
  }
  
  @Override
  public final void onClick(View v) {
    CityPickerCallback cb = new CityPickerCallback(this);
    CityListChooser cityListChooser = new CityListChooser(activity, activity.originCity, true, cb);
    cityListChooser.show();
  }
}
