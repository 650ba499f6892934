/*
 * Base tabbed list screen for online news: it fetches a tab menu, gives each tab a list, pages
 * rows in on demand and opens an item in ui_ViewDataItem. onCreate sets contentLayoutId, runs
 * onInit and requests the menu. parsePageTabs turns a menu array into pages and calls addOK, which
 * creates one NewsAdapter per page with a list. loadPage sends the buildListUrl request with a
 * NewsPageCallback, and onItemClick sends the buildDetailUrl request with a NewsDetailCallback
 * that carries the URL and the item. Subclasses replace the title, URL builders, parsers and menu
 * loading.
 */
package nortador.extservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import nortador.frame.base.ResourceCache;
import nortador.frame.util.ResUtils;
import nortador.friend.OnlineResources;
import nortador.ui.YxdActivityGroup;
import nortador.ui.YxdActivityGroup.YxdPageTabItem;
import nortador.ui.YxdListView;

// 新闻资讯
public class ui_News extends YxdActivityGroup
{
	/**
	 * Filled by addOK together with pageAdapters in page order, with null entries for pages whose
	 * view has no listview child.
	 */
	protected ArrayList pageListViews = new ArrayList<>();					// 每个页面的ListView
    protected ArrayList pageAdapters = new ArrayList<>();					// 每个页面的适配器
    /**
     * Set in onCreate before loadPageMenu, so every page added uses the same list layout.
     */
    protected int contentLayoutId = 0;										// 页面Listview的布局ID

    // 根据页面是否有数据显示或隐藏无数据提示
	void updateNoDataHint(int index)
	{
		NewsAdapter adapter = (NewsAdapter)pageAdapters.get(index);
		setNoDataHintVisible(adapter.items.size() == 0);
	}

	// 获取当前页面的适配器
	private NewsAdapter getCurrentAdapter()
	{
		NewsAdapter adapter = null;
		do
		{
			if (pageAdapters == null)
			{
				break;
			}
			// An out-of-range index gives null, which callers treat as nothing to do.
			if (currentIndex < 0 || currentIndex >= pageAdapters.size())
			{
				break;
			}
			adapter = (NewsAdapter)pageAdapters.get(currentIndex);
		} while (false);
		return adapter;
	}

	// 获取页面标题
	protected String getPageTitle()
	{
		String title = "新闻资讯";
		return title;
	}

	// 生成页面列表的URL
	protected String buildListUrl(int tabIndex, int page)
	{
		// The tab description, set from the menu ID, is the category id: page 2 of a tab described
		// 4 requests p=2&cid=4&num=20.
		Object desc = getPageTab(tabIndex).description;
		String s = String.format("http://www.56888.net/MobileWeb/Json/NewsList.aspx?p=%d&cid=%s&num=%d&key=YOUR_API_KEY",
				page, desc, 20);
		return s;
	}

	// 生成详情查询的URL
	protected String buildDetailUrl(String id)
	{
		String s = String.format("http://www.56888.net/MobileWeb/Json/NewsDetails.aspx?id=%s", id);
		return s;
	}
	
	// 列表项点击事件的处理
	protected void onItemClick(AdapterView av, int index)
	{
		do
		{
			// 如果适配器存在，则从适配器获取当前项目
			NewsAdapter adapter = getCurrentAdapter();
			if (adapter == null)
			{
				break;
			}

			if (index < 0 || index >= adapter.items.size())
			{
				break;
			}
			NewsItem item = (NewsItem)adapter.items.get(index);
			if (item == null)
			{
				break;
			}

			// 加载并显示该项的详细信息
			showWaitDlg("正在加载数据...");
			String url = buildDetailUrl(item.key);
            // The URL travels with the item so that showDetail can cache the response under it.
            OnlineResources.loadText(ui_News.this, url, new NewsDetailCallback(this, url, item));
		} while (false);
	}

	// 显示查询结果
	protected void showDetail(String url, NewsItem item, String s)
	{
		do
		{
			JSONArray ja = JSONArray.parseArray(s);
			if (ja.size() == 0)
			{
				break;
			}
			JSONObject jo = ja.getJSONObject(0);
			String source = jo.getString("Souce");
			String content = jo.getString("Content");
			
			// A missing or empty Content opens nothing and leaves the response uncached.
			if (content == null || content.length() == 0)
			{
				break;
			}
			ResourceCache.putText(url, s);
			Intent intent = new Intent(this, ui_ViewDataItem.class);
			intent.putExtra("title", getDetailTitle());
			intent.putExtra("itemtitle", item.title);
			// For news, item.detail holds the creation time filled in by loadList.
			intent.putExtra("time", item.detail);
			intent.putExtra("id", item.key);
			intent.putExtra("souce", source);
			intent.putExtra("content", content);
			startActivity(intent);
		} while (false);
	}

	// 加载页面列表
	protected boolean loadList(int tabIndex, String s)
	{
		do
		{
			try
			{
				JSONArray ja = JSONArray.parseArray(s);
				JSONObject root = ja.getJSONObject(0);
				// The rows sit under List in the first array element. An empty List returns false
				// without advancing position, so the next loadMore asks for the same page again.
				ja = root.getJSONArray("List");
				if (ja.size() == 0)
				{
					break;
				}

				NewsAdapter adapter = (NewsAdapter)pageAdapters.get(tabIndex);
				ArrayList<Object> items = adapter.items;
				for (int i = 0; i < ja.size(); i++)
				{
					JSONObject jo = ja.getJSONObject(i);
					NewsItem ni = new NewsItem();
					ni.key = jo.getString("ID");
					ni.title = jo.getString("NewsTitle");						// 标题
					ni.detail = jo.getString("CreatTime");						// 发布时间
					if (ni.title == null || ni.title.length() <= 0)
					{
						continue;
					}
					items.add(ni);
				}
				// position counts the pages parsed: doPageSelected treats 0 as not yet loaded, and
				// loadMore asks for position + 1.
				adapter.position++;
				adapter.notifyDataSetChanged();
				return true;
			} catch (Exception ex)
			{
				// Any parse error or missing field also returns false.
				break;
			}

		} while (false);
		return false;
	}

	// 重写初始化页面方法，初始化这些列表对象
	@Override
	public void addOK()
	{
	    for (int i = 0; i < getPageCount(); i++)
	    {
	        View view = getView(i);
	        if (view == null)
	        {
	            continue;
	        }
	        YxdListView lv = (YxdListView)ResUtils.findChildViewByName(view, "listview");
	        if (null == lv)
	        {
	        	pageListViews.add(null);
	        	pageAdapters.add(null);
	        } else
	        {
	        	NewsAdapter adapter = new NewsAdapter(this, this);
		        lv.setAdapter(adapter);
		        // Pull-to-refresh and pull-to-load start disabled here.
		        lv.setPullRefreshEnable(false);								// 下拉刷新
		        lv.setPullLoadEnable(false);								// 上拉加载 
		        lv.setOnLoadListener(new NewsLoadListener(this));			// 加载更多数据
		        lv.setOnItemClickListener(new NewsItemClickListener(this));	// 点击查看详情
		        
		        pageListViews.add(lv);
		        pageAdapters.add(adapter);
			}
	    }
		// The lists are built first, and then the base class completes the page setup.
		super.addOK();
    }

	// 获取详情标题
	protected String getDetailTitle()
	{
		String title = "新闻内容";
		return title;
	}

	// 加载页面
	protected final void loadPage(int tabIndex, int page)
	{
		do
		{
			// 页面索引无效，无法加载
			if (tabIndex < 0 || tabIndex >= getPageCount())
			{
				// The wait dialog shown by the caller is hidden on every early exit.
				hideWaitDlg();
				break;
			}

			// 生成URL，如果URL是空的，则说明这种查询没有任何数据
			String url = buildListUrl(tabIndex, page);
			// An empty URL from a subclass means the tab has no data, so the no-data hint is
			// updated instead of making a request.
			if (TextUtils.isEmpty(url))
			{
				// 更新页面的无数据提示
				hideWaitDlg();
				updateNoDataHint(tabIndex);
				break;
			}

			// 显示等待对话框，并启动回调完成查询列表
			showWaitDlg("正在加载数据...");
            OnlineResources.loadText(ui_News.this, url, new NewsPageCallback(this, tabIndex, url));
		} while (false);
	}
	
	// 解析页面信息标签，并初始化页面
	protected final boolean parsePageTabs(String s)
	{
		do
		{
			try
			{
				JSONArray ja = JSONArray.parseArray(s);
				// An empty menu returns false and never calls addOK, so no adapters are created.
				if (ja.size() == 0)
				{
					break;
				}
				for (int i = 0; i < ja.size(); i++)
				{
					JSONObject jo = ja.getJSONObject(i);
					String title = jo.getString("Name");			// 页面菜单标题
					String menuId = jo.getString("ID");				// 页面菜单ID
					
					// 如果解析到有标题信息，则添加一个页面
					if (title != null && title.length() > 0)
					{
						// Menu entries with an empty Name are skipped, so page indices can differ
						// from array indices.
						addPage(title, contentLayoutId).setDescription(menuId);
					}
				}
				addOK();
				return true;
			} catch (Exception ex)
			{
				break;
			}
		} while (false);
		return false;
	}

	// 加载页面菜单
	protected void loadPageMenu()
	{
        String url = "http://www.56888.net/MobileWeb/Json/NewsMenu.aspx";
        OnlineResources.loadText(ui_News.this, url, new NewsSaveCallback(this, url));
	}
    
	// 选择页面，当前页面选择之后
	@Override
	protected void doPageSelected(int index)
	{
		// A page without a list has a null adapter and is only passed on to the base class.
		NewsAdapter adapter = (NewsAdapter)pageAdapters.get(index);
		if (adapter != null)
		{
			// adapter.position <= 0，说明还没有加载过
			if (adapter.position <= 0)
			{
				loadPage(index, 1);
			}
			updateNoDataHint(index);
		}
		super.doPageSelected(index);
	}

	// 加载更多页面内容
	protected final void loadMore()
	{
		// 获取当前页对应的适配器和ListView
		NewsAdapter adapter = getCurrentAdapter();
		if (adapter != null)
		{
			// The load-more footer is stopped right after the request is sent, not when it
			// completes.
			loadPage(currentIndex, adapter.position + 1);
			((YxdListView)pageListViews.get(currentIndex)).stopLoadMore();
		}
	}
	
	// 内容布局ID
    @Override
 	public int getContentView()
    {
        return ResUtils.getResourceId(this, "layout", "ui_svr_news");
    }

	// 点击页面标签事件
	@Override
    public boolean onClickTab(YxdPageTabItem pageItem, int index)
    {
        return false;
    }

	// 初始化页面，子类可重写
	protected void onInit()
	{
	}

	// 创建
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	contentLayoutId = ResUtils.getResourceId(this, "layout", "ui_svr_listviewex");
    	
		// 设置页面标题
    	setTitle(getPageTitle());
		// onInit runs after the title is set and before the menu request, so subclasses can
		// prepare state first, such as cityCode in ui_LogisticsPark.
		onInit();
		showWaitDlg("正在加载数据...");
	    loadPageMenu();
    }
    
    // 销毁
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	// After destroy both lists are null; getCurrentAdapter checks for that.
    	pageListViews.clear();
    	pageAdapters.clear();
    	pageListViews = null;
    	pageAdapters = null;
    }
}
