/*
 * Forwards a list item click to ui_News.onItemClick with the list view and the clicked position.
 */
package nortador.extservice;

import android.view.View;
import android.widget.AdapterView;

// 列表项目点击监听器
final class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final ui_News news;
	NewsItemClickListener(ui_News n){
		news = n;
	}
	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		news.onItemClick(arg0, arg2);
	}		
}
