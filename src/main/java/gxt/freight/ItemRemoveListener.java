/*
 * Removes the tapped row from SearchActivity's cargoSites and refreshes cargoAdapter. The position
 * indexes cargoSites directly, so this listener must sit on the list shown by that adapter.
 */
package gxt.freight;

import android.view.View;
import android.widget.AdapterView;

/**
 * 搜索页面中，点击列表项后删除该项的事件响应
 *
 */
final class ItemRemoveListener implements AdapterView.OnItemClickListener
{
	final SearchActivity activity;
	
	ItemRemoveListener(SearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		activity.cargoSites.remove(position);
		activity.cargoAdapter.notifyDataSetChanged();			
	}	
}
