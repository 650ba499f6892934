/*
 * Handles the downloaded HTML for one page tab. If ui_News.loadList accepts it, the HTML is cached
 * under the key. A null or rejected result turns pull loading off. The wait dialog and the no-data
 * hint are updated either way.
 */
package nortador.extservice;

import nortador.frame.base.Callback;
import nortador.frame.base.ResourceCache;
import nortador.ui.YxdListView;

// 保存指定页
final class NewsPageCallback implements Callback {
	final ui_News news;
	private final int page_idx;
	private final String cacheKey;
	NewsPageCallback(ui_News n, int i, String k){
		news = n;
		page_idx = i;
		cacheKey = k;
	}
	
	public final void exec(Object arg) {
		String html = (String)arg;
		
		YxdListView lv = (YxdListView)news.pageListViews.get(page_idx);
		int old_count = lv.getCount();
		if(html!=null&&news.loadList(page_idx, html)){
			ResourceCache.putText(cacheKey, html);
			// Counts only the rows this load added; for example, 15 rows before and 35 after gives
			// 20, which keeps pull loading on.
			int new_count = lv.getCount()-old_count;
			
			if(new_count>=20){
				lv.setPullLoadEnable(true);
			}else{
				lv.setPullLoadEnable(false);
			}
		}else{
			lv.setPullLoadEnable(false);
		}
		
		news.hideWaitDlg();

		news.updateNoDataHint(page_idx);
	}
}
