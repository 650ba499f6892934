/*
 * Item click handler for the search screen's place list. The clicked position is removed from
 * activity.carSites, then carAdapter is notified so the row disappears. The position is used
 * directly as the list index, with no header offset.
 */
package gxt.freight;

import android.view.View;
import android.widget.AdapterView;

final class CarSiteRemoveListener implements AdapterView.OnItemClickListener {
  final SearchActivity activity;
  
  private CarSiteRemoveListener(SearchActivity a) {
    activity = a;
  }
  
  CarSiteRemoveListener(SearchActivity a, byte b) {
    this(a);
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int idx, long itemId) {
    // idx must index carSites. The adapter is notified right after the removal so the row
    // disappears.
    activity.carSites.remove(idx);
    activity.carAdapter.notifyDataSetChanged();
  }
}
