/*
 * Drives a three-tab fuel service screen: a paged news list, a grid of oil prices, and a paged
 * list of filling stations for the chosen city. The base list code asks buildListUrl for each page
 * address and passes the reply text to loadList, which appends parsed rows to that tab's
 * NewsAdapter. A tap goes to showDetail for news, or to a dial dialog for stations. The price grid
 * is filled on its own when tab 1 is shown, and onInit must set up the search bar that
 * doPageSelectedFinished later toggles.
 */
package nortador.extservice;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import nortador.frame.base.ResourceCache;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.friend.OnlineResources;
import nortador.ui.YxdAlertDialog;

/**
 * 加油服务
 */
public class ui_OilSvr extends ui_LogisticsPark
{
	protected LinearLayout searchLayout;// 查询工具栏
	private GridView gridView;
	/**
	 * Adapter of the price grid on tab 1; while it is empty, showing that tab starts a price
	 * download.
	 */
	OilAdapter adapter;
	ArrayList items = null;

	@Override
	protected final String getPageTitle()
	{
		return "加油服务";
	}

	@Override
	protected final String buildListUrl(int tabIndex, int page)
	{
		String url = null;
		// Tab 0 sends its page description as the category id. Tab 1 yields null because the price
		// grid is not paged. Tab 2 also yields null until a city is picked.
		if (tabIndex == 0)
		{
			// 燃油资讯
			url = String
				.format("http://www.freight-portal.example/MobileWeb/Json/NewsList.aspx?p=%d&cid=%s&num=%d&key=YOUR_API_KEY",
					page, getPageTab(tabIndex).description, 20);
		}
		else if (tabIndex == 2)
		{
			if (cityCode <= 0)
				return null;
			// 加油站
			url = String.format(
				"http://www.freight-portal.example/MobileWeb/Json/StationList.aspx?p=%d&cid=%d&num=%d&key=YOUR_API_KEY",
				page, cityCode, 20);
		}
		return url;
	}

	@Override
	protected final String buildDetailUrl(String id)
	{
		String url = String.format(
			"http://www.freight-portal.example/MobileWeb/Json/NewsDetails.aspx?id=%s", id);
		return url;
	}

	@Override
	protected final void onItemClick(AdapterView parent, int position)
	{
		// News rows open their detail through the base class. Station rows keep the phone field in
		// item.key, so a value such as "123,456" offers two numbers to dial.
		if (currentIndex == 0)
			super.onItemClick(parent, position);
		else
		{
			// 加油站联系
			if (pageAdapters.get(currentIndex) != null)
			{
				NewsItem item = (NewsItem) ((NewsAdapter) pageAdapters.get(currentIndex)).items
					.get(position);
				String[] phones = item.key.split(",");
				if (phones == null || phones.length == 0)
					return;
				new YxdAlertDialog.Builder(this).setTitle("拨打电话").setItems(
					phones, new OilDialogListener(this, phones)).create()
					.show();
			}
		}
	}

	@Override
	protected final void showDetail(String key, NewsItem item, String value)
	{
		final JSONArray arr = JSONArray.parseArray(value);
		if (arr.size() > 0)
		{
			JSONObject obj = arr.getJSONObject(0);
			final String souce = obj.getString("Souce");
			final String content = obj.getString("Content");
			// An empty body returns before caching, so nothing is stored under key for this item.
			if (content == null || content.length() == 0)
				return;
			ResourceCache.putText(key, value);
			Intent intent = new Intent(this, ui_ViewDataItem.class);
			intent.putExtra("title", "资讯内容");
			intent.putExtra("itemtitle", item.title);
			intent.putExtra("time", item.detail);
			intent.putExtra("id", item.key);
			intent.putExtra("souce", souce);
			intent.putExtra("content", content);
			startActivity(intent);
		}
	}

	@Override
	protected final boolean loadList(int tabIndex, String value)
	{
		try
		{
			final NewsAdapter adapter = (NewsAdapter) pageAdapters
				.get(tabIndex);
			final ArrayList items = adapter.items;
			// A refresh empties the tab and resets its page counter before parsing, so even a
			// failed or empty reply leaves the list cleared.
			if (refreshing)
			{
				items.clear();
				adapter.position = 0;
				adapter.notifyDataSetChanged();
				refreshing = false;
			}
			final JSONArray arr = JSONArray.parseArray(value).getJSONObject(0)
				.getJSONArray("List");
			if (arr.size() == 0)
				return false;
			if (tabIndex == 0)
			{
				for (int i = 0; i < arr.size(); i++)
				{
					final JSONObject obj = arr.getJSONObject(i);
					final NewsItem item = new NewsItem();
					item.key = obj.getString("ID");
					item.title = obj.getString("NewsTitle");
					item.detail = obj.getString("CreatTime");
					if (item.title != null && item.title.length() > 0)
						items.add(item);
				}
			}
			else
			{
				// For station rows the raw phone string becomes both the key read by onItemClick
				// and the second detail line; addr "A" and tel "1,2" give "地址: A\n联系电话: 1,2".
				for (int i = 0; i < arr.size(); i++)
				{
					final JSONObject obj = arr.getJSONObject(i);
					final NewsItem item = new NewsItem();
					item.key = obj.getString("tel");
					item.title = obj.getString("Name");
					item.detail = "地址: " + obj.getString("addr") + "\n联系电话: "
						+ item.key;
					if (item.title != null && item.title.length() > 0)
						items.add(item);
				}
			}

			// Counts pages loaded; rows with an empty title are dropped, but the page still counts
			// as a success.
			adapter.position++;
			adapter.notifyDataSetChanged();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	@Override
	protected final String getDetailTitle()
	{
		return "资讯内容";
	}

	@Override
	protected final void loadPageMenu()
	{
		addPage("燃油资讯", contentLayoutId).setDescription("419693056");
		addPage("油价对比", ResUtils.getResourceId(this, "layout", "ui_main_gridview"));
		addPage("加油站", contentLayoutId);
		addOK();
		loadPage(0, 1);
		// The grid sits inside the view of page 1, so it can only be looked up after the pages are
		// added.
		gridView = (GridView) ResUtils.findChildViewByName(getView(1),
			"grid_view");
		adapter = new OilAdapter(this, this);
		gridView.setAdapter(adapter);
		updateGridColumns();
	}
	
	private void updateGridColumns()
	{
		int width = CommonUtils.getScreenWidth(getWindow());
		// Narrow screens use 120 per column and wider ones 160: width 360 gives 3 columns, 480
		// gives 4, and 720 gives 4.
		int num = width / 120;
		// 宽屏时按每列160计算列数
		int columns = width > 480 ? width / 160 : num;
		gridView.setNumColumns(columns);
	}

	@Override
	protected final String getExtraText()
	{
		return null;
	}
	
	@Override 
	protected void doPageSelectedFinished(int position)
	{
		if (position != 2)
			searchLayout.setVisibility(View.GONE);
		else
			searchLayout.setVisibility(View.VISIBLE);
		if (position == 1)
			setNoDataHintVisible(false);
		// Prices are requested only while the grid is empty, so a visit to a filled grid starts no
		// request.
		if (position == 1 && adapter.getCount() <= 0)
		{
			showWaitDlg("正在加载数据...");
			OnlineResources.loadText(this,
					"http://www.freight-portal.example/MobileWeb/Json/OilPrice.aspx",
					new OilPriceCallback(this));
		}
	}

	@Override
	protected final void onInit()
	{
		super.onInit();
		searchLayout = (LinearLayout) ResUtils.findViewByName(this,
			"lay_search");
		searchLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The screen width changes on rotation, so the column count is worked out again.
		updateGridColumns();
	}
}
