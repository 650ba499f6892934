/*
 * Stores the multi-select view's chosen city names as the activity's destCity and shows that same
 * text in toCityView, so the field and the label match.
 */
package gxt.freight;

import nortador.frame.base.Callback;

final class MultiCityCallback
        implements Callback {
  final MultiCityClickListener parent;
  
  MultiCityCallback(MultiCityClickListener p) {
    parent = p;
  }
  
  @Override
  public final void exec(Object ret) {
    parent.activity.destCity = ((CityMultiSelectView) ret).getSelectCityName();
    parent.activity.toCityView.setText(parent.activity.destCity);
  }
}
