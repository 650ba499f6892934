/*
 * Takes the city selection view's result and, when one is present, passes its city name to the
 * activity's setToSite.
 */
package gxt.freight;

import nortador.frame.base.Callback;

final class CityDialogCallback
        implements Callback {
  final CityDialogClickListener parent;
  
  CityDialogCallback(CityDialogClickListener p) {
    parent = p;
  }
  
  @Override
  public final void exec(Object ret) {
    if (ret != null) {
      CitySelectView csv = (CitySelectView) ret;
      parent.activity.setToSite(csv.getCityName(""));
    }
  }
}
