/*
 * Splits SingleSearchActivity's search box on ASCII or full-width commas and passes each trimmed
 * piece to onSearchRequested. It refreshes selectedAdapter once after all the pieces, then clears
 * the box.
 */
package gxt.freight;

import android.view.View;

/**
 * 搜索页面中，添加关键词的事件响应
 *
 */
final class SingleAddKeywordsListener implements View.OnClickListener
{
	final SingleSearchActivity activity;
	
	SingleAddKeywordsListener( SingleSearchActivity activity)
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
		
		
		activity.selectedAdapter.notifyDataSetChanged();
	
		activity.searchEdit.setText("");
	}	
}
