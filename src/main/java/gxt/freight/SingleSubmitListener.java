/*
 * Collects the or-keywords for a SingleSearchActivity search, then records the search in history
 * and returns it as the activity result. Sites already selected take priority. Otherwise the first
 * non-empty field among keyword, type and region is used, and a region is expanded to its child
 * locations.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.view.View;

import com.gxt.fet.FmpClientF;

/**
 * 搜索页面，提交搜索的事件响应
 *
 */
final class SingleSubmitListener implements View.OnClickListener
{
	final SingleSearchActivity activity;
	
	SingleSubmitListener( SingleSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		String orKeys;
		if( activity.selectedSites.size() == 0 )
		{
			if( activity.keywordEdit.getText().length() > 0 )
				orKeys = activity.keywordEdit.getText().toString();
			else if( activity.typeEdit.getText().length() > 0 )
				orKeys = activity.typeEdit.getText().toString();
			else if( activity.regionEdit.getText().length() > 0 )
			{	
				String region = activity.regionEdit.getText().toString();
				
				String[] city = FmpClientF.LocGetChildren(region);
				
				orKeys = SingleSearchActivity.joinLines(city);
			}
			else
			{	
				// With no selected site and every field empty, a toast is shown and nothing is
				// recorded or returned.
				activity.showToast(activity.getString(R.string.s_nokey));
				return;
			}
		}
		else
		{
			orKeys = SingleSearchActivity.joinLines(activity.selectedSites);
		}
    	
		boolean matchFrom = activity.filterCheck.isChecked();
		
		String andKeys = new String("");    					
		
		// Mode 2 and category 0 are fixed here, and andKeys is always empty; pushHistory and
		// returnResult get the same values.
		activity.pushHistory(2,activity.siteId,0,matchFrom,orKeys,andKeys);
		activity.returnResult(2,activity.siteId,0,matchFrom,orKeys,andKeys);	
	}	
}
