/*
 * Passes the chosen city's name from the city selection view to the search activity's
 * onSiteChosen; a null result does nothing.
 */
package gxt.freight;

import nortador.frame.base.Callback;

final class SearchCityCallback implements Callback {
  final SearchCityClickListener parent;
  
  SearchCityCallback(SearchCityClickListener p) {
    parent = p;
  }
  
  @Override
  public final void exec(Object ret) {
    if (ret != null) {
      CitySelectView csv = (CitySelectView) ret;
      parent.activity.onSiteChosen(csv.getCityName(""));
    }
  }
}
