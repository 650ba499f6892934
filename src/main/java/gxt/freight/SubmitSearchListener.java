/*
 * Builds a SearchActivity search from the screen, then records it in history and returns it as the
 * result with mode 3. orKeys comes from cargoSites when either site list has entries. Otherwise it
 * comes from the first non-empty field among keyword, type and region, and a region expands to its
 * child locations.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.view.View;

import com.gxt.fet.FmpClientF;

/**
 * 搜索页面，提交搜索的事件响应
 *
 */
final class SubmitSearchListener implements View.OnClickListener
{
	final SearchActivity activity;
	
	SubmitSearchListener( SearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		String orKeys;
		// Either list being non-empty skips the fallbacks. With only carSites filled, orKeys is
		// joined from the empty cargoSites.
		if( activity.cargoSites.size() + activity.carSites.size() == 0 )
		{
			if( activity.keywordEdit.getText().length() > 0 )
				orKeys = activity.keywordEdit.getText().toString();
			else if( activity.typeEdit.getText().length() > 0 )
				orKeys = activity.typeEdit.getText().toString();
			else if( activity.regionEdit.getText().length() > 0 )
			{	
				String region = activity.regionEdit.getText().toString();
				
				String[] city = FmpClientF.LocGetChildren(region);
				
				orKeys = SearchActivity.joinLines(city);
			}
			else
			{	
				activity.showToast(activity.getString(R.string.s_nokey));
				return;
			}
		}
		else
		{
			orKeys = SearchActivity.joinLines(activity.cargoSites);
		}
    	
		boolean gpsmode = activity.siteToggle.isChecked();
		
		// Site 0 is used while the site toggle is checked; otherwise the button text is converted
		// to a site id.
		int site = 0;
		if( !gpsmode )
		{
			String siteName = activity.siteButton.getText().toString();
			site = FmpClientF.MsgSiteNameToId(siteName);				
		}
		
		// A checked type toggle gives category 1 and an unchecked one gives 2, so category 0 is
		// never produced here.
		int category = activity.typeToggle.isChecked() ? 1 : 2;
		
		boolean matchFrom = activity.filterCheck.isChecked();
		
		// carSites become the and-keys, while cargoSites supplied the or-keys above.
		String andKeys = SearchActivity.joinLines(activity.carSites);    					
		
		activity.pushHistory(3,site,category,matchFrom,orKeys,andKeys);
		activity.returnResult(3,site,category,matchFrom,orKeys,andKeys);	
	}	
}
