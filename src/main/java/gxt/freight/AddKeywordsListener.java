/*
 * Handles the add-keywords click on SearchActivity. It splits the search box text on ASCII or
 * full-width commas and passes each trimmed piece to onSearchRequested. It then refreshes the
 * adapter that matches the list toggle and empties the box.
 */
package gxt.freight;

import android.view.View;

/**
 * 搜索页面中，添加关键词的事件响应
 *
 */
final class AddKeywordsListener implements View.OnClickListener
{
	final SearchActivity activity;
	
	AddKeywordsListener( SearchActivity activity)
	{
		this.activity = activity;
	}
	

	@Override
	public final void onClick(View v)
	{
		String[] cites = activity.searchEdit.getText().toString().replaceAll("，", ",").split(",");
		for( String city : cites )
		{
			activity.onSearchRequested(city.trim(), false);
		}	
		
		if( activity.listToggle.isChecked() )
			activity.carAdapter.notifyDataSetChanged();
		else
			activity.cargoAdapter.notifyDataSetChanged();
		activity.searchEdit.setText("");
	}	
}
