/*
 * Opens the destination picker that matches the source toggle. When it is checked, a multi-select
 * view allows up to five cities and no provinces; otherwise a single city list chooser opens. Both
 * start from the activity's current destCity, and their callbacks write the pick back into it.
 */
package gxt.freight;

import android.view.View;

import nortador.ui.YxdCityMultipleSelect;

final class MultiCityClickListener implements View.OnClickListener {
  final PutMsgActivity activity;
  
  MultiCityClickListener(PutMsgActivity a) {
    activity = a;
  }
  
  @Override
  public final void onClick(View v) {
    YxdCityMultipleSelect cityPicker;
    if (activity.sourceToggle.isChecked()) {
      MultiCityCallback cb = new MultiCityCallback(this);
      cityPicker = new CityMultiSelectView(activity, activity.destCity, cb);
      cityPicker.setMaxSelected(5);
      cityPicker.setAllowSelectProvince(false); // 不能选择省
      cityPicker.setTitle("请选择城市(最多5个)");
      cityPicker.show();
    }
    else {
      SingleCityCallback cb = new SingleCityCallback(this);
      CityListChooser cityListChooser = new CityListChooser(activity, activity.destCity, true, cb);
      cityListChooser.show();
    }
  }
}
