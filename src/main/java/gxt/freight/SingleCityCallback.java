/*
 * Stores one chosen city as the activity's destination: destCity gets the city id as a decimal
 * string (id 12 becomes "12"), while toCityView shows the city's name.
 */
package gxt.freight;

import nortador.frame.base.Callback;

final class SingleCityCallback
        implements Callback {
  final MultiCityClickListener parent;
  
  SingleCityCallback(MultiCityClickListener p) {
    parent = p;
  }
  
  @Override
  public final void exec(Object ret) {
    if (ret != null) {
      CityListChooser chooser = (CityListChooser) ret;
      parent.activity.destCity = String.valueOf(chooser.currentCityId());
      parent.activity.toCityView.setText(chooser.currentCityName());
    }
  }
}
