/*
 * Handles the downloaded tab list. When ui_News.parsePageTabs accepts the HTML, it is cached and
 * loadPage(0, 1) is called; otherwise only the wait dialog is closed.
 */
package nortador.extservice;

import nortador.frame.base.Callback;
import nortador.frame.base.ResourceCache;

// 保存页签
final class NewsSaveCallback implements Callback {
	final ui_News news;
	private final String cacheKey;
	NewsSaveCallback(ui_News n, String k){
		news = n;
		cacheKey = k;
	}
	
	public final void exec(Object arg) {
		String html = (String)arg;
		
		if(html!=null&&news.parsePageTabs(html)){
			ResourceCache.putText(cacheKey, html);
			
			news.loadPage(0, 1);
		}else{
			news.hideWaitDlg();
		}
	}		
}
