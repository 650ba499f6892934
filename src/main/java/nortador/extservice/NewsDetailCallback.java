/*
 * Runs when a news detail download finishes. It always closes the wait dialog, then passes any
 * non-null content to ui_News.showDetail with the cache key and item, and shows an exception's
 * message as a hint.
 */
package nortador.extservice;

import nortador.frame.base.Callback;

// 显示新闻详情
final class NewsDetailCallback implements Callback {
	final ui_News news;
	private final String cacheKey;
	private final NewsItem news_item;
	NewsDetailCallback(ui_News n, String k, NewsItem obj){
		news = n;
		cacheKey = k;
		news_item = obj;
	}
	
	public final void exec(Object arg) {
		news.hideWaitDlg();
		
		if(arg!=null){
			try{
		        news.showDetail(cacheKey, news_item, (String)arg);
	        }catch(Exception e){
	        	news.showHint(e.getMessage());
	        }
		}
	}
}
