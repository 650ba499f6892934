/*
 * Clears the site button's text on click, but only while the site toggle is checked; otherwise the
 * click does nothing.
 */
package gxt.freight;

import android.view.View;

/**
 * 搜索页面中，点击定位区域后的清除文本事件响应
 *
 */
final class ClearInputListener implements View.OnClickListener
{
	final SearchActivity activity;
	
	ClearInputListener(SearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		if( activity.siteToggle.isChecked() )
			activity.siteButton.setText("");
	}	
}
