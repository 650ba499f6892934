/*
 * Copies a city chooser's result into the activity: the chooser's city object into originCity, its
 * current id into fromCityId, and its name into fromCityView; a null result changes none of them.
 */
package gxt.freight;

import nortador.frame.base.Callback;

final class CityPickerCallback
        implements Callback {
  final CityPickerClickListener parent;
  
  CityPickerCallback(CityPickerClickListener p) {
    parent = p;
  }
  
  @Override
  public final void exec(Object ret) {
    if (ret != null) {
      CityListChooser chooser = (CityListChooser) ret;
      parent.activity.originCity = chooser.getCity();
      parent.activity.fromCityId = chooser.currentCityId();
      parent.activity.fromCityView.setText(chooser.currentCityName());
    }
  }
}
