/*
 * Lets a news list ask its owning screen for the next page; pull-to-refresh events are ignored.
 */
package nortador.extservice;

import nortador.ui.YxdListView;

//列表加载监听器
final class NewsLoadListener implements YxdListView.OnLoadListener
{
	final ui_News owner;
	NewsLoadListener(ui_News owner){
		this.owner = owner;
	}
	
	@Override
	public final void onLoadMore()
	{
		this.owner.loadMore();
	}

	@Override
	public final void onRefresh(){}
}
