/*
 * On each click, opens a new city selection view for the search activity, with a callback that
 * reports the chosen name back to it.
 */
package gxt.freight;

import android.view.View;

final class SearchCityClickListener implements View.OnClickListener {
  final SearchActivity activity;
  
  SearchCityClickListener(SearchActivity a) {
    activity = a;
  }
  
  @Override
  public final void onClick(View v) {
    SearchCityCallback cb = new SearchCityCallback(this);
    CitySelectView csv = new CitySelectView(activity, null, false, cb);
    csv.show();
  }
}
