/*
 * Lists the logistics parks of one city, twenty per request, and opens a park's details in
 * ui_ViewDataItem. It reuses the inherited tabbed list page with a single hidden tab. buildListUrl
 * builds the paged request, and loadList parses each response into NewsItem rows. showDetail
 * formats a detail response into labelled HTML-style text. cityCode is the shared state: onInit
 * can set it from ServiceMenu, and createCitySelectListener returns null.
 */
package nortador.extservice;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import nortador.citydata.CityData;
import nortador.frame.base.Callback;
import nortador.frame.base.ResourceCache;
import nortador.frame.util.ResUtils;

public class ui_LogisticsPark extends ui_SellingCars
{
	@Override
	protected String getExtraText()
	{
		return null;
	}
	
	// 获取页面标题
	@Override
	protected String getPageTitle()
	{
		return "物流园区";
	}

	@Override
	protected int getPageHeadFontSize()
	{
		return getResourcesValue(ResUtils.getResourceId(this, "dimen", "LargerTextSize"));
	}

	@Override
	final protected Callback createCitySelectListener()
	{
		return null;
	}
	
	// 初始化页面
	@Override
	protected void onInit()
	{
		super.onInit();
		// A positive menu id is used as the city code, and its name is shown on the city button;
		// otherwise cityCode is left unchanged.
		if (ServiceMenu.getMenuId() > 0)
		{
			cityCode = ServiceMenu.getMenuId();
			citySelectButton.setText(CityData.getNameByCode(cityCode));
		}
	}
	
	// 生成页面列表的URL
	@Override
	protected String buildListUrl(int tabIndex, int page)
	{
		// Example: page 2 for city code 110000 gives p=2&cid=110000&num=20.
		String s = String.format("http://www.56888.net/MobileWeb/Json/ParkList.aspx?p=%d&cid=%d&num=%d&key=YOUR_API_KEY",
				page, cityCode, 20);
		return s;
	}
	
	// 生成详情查询的URL
	@Override
	protected String buildDetailUrl(String id)
	{
		String s = String.format("http://www.56888.net/MobileWeb/Json/ParkDetails.aspx?id=%s", id);
		return s;
	}

	// 显示查询结果
	@Override
	protected void showDetail(String url, NewsItem item, String s)
	{
		do
		{
			JSONArray ja = JSONArray.parseArray(s);
			// An empty array ends the method without caching or opening anything.
			if (ja.size() == 0)
			{
				break;
			}
			JSONObject jo = ja.getJSONObject(0);
			
			String tel = jo.getString("Telephone");			// 联系电话
			String addr = jo.getString("Address");			// 公司地址
			String line = jo.getString("RoadLine");			// 主营路线
			String intro = jo.getString("CompanyContent");	// 公司简介
			String park = jo.getString("ParkName");			// 物流园区
			String hint = jo.getString("hits");

			// The raw response is cached under its detail URL only once it has at least one
			// element.
			ResourceCache.putText(url, s);
			Intent intent = new Intent(this, ui_ViewDataItem.class);
			intent.putExtra("title", "园区信息");
			intent.putExtra("itemtitle", item.title);
			intent.putExtra("time", "点击数: " + hint);
			intent.putExtra("id", item.key);
			intent.putExtra("souce", "全国物流信息网");

			String content;
			content = String.format(
					"【公司名称】<br>%s<br>【所属园区】<br>%s<br>【公司地址】<br>%s<br>【联系电话】<br>%s<br>【主营路线】<br>%s<br>【公司简介】<br>%s<br>",
					item.title, 
					park,
					addr,
					tel,
					line,
					intro);
			intent.putExtra("content", content);
			startActivity(intent);
		} while (false);
	}

	// 加载页面列表
	@Override
	protected boolean loadList(int tabIndex, String s)
	{
		try
		{
			NewsAdapter adapter = (NewsAdapter)pageAdapters.get(tabIndex);
			ArrayList<Object> items = adapter.items;
			// On refresh the old rows and the page counter are reset before appending, so the new
			// first page replaces the list.
			if (refreshing)
			{
				items.clear();
				adapter.position = 0;
				adapter.notifyDataSetChanged();
				refreshing = false;
			}

			JSONArray ja = JSONArray.parseArray(s);
			// The rows sit under List in the first array element; a missing element or field
			// throws, and the catch returns false.
			JSONObject root = ja.getJSONObject(0);
			ja = root.getJSONArray("List");
			if (ja.size() == 0)
			{
				return false;
			}

			for (int i = 0; i < ja.size(); i++)
			{
				JSONObject jo = ja.getJSONObject(i);
				NewsItem ni = new NewsItem();
				
				ni.key = jo.getString("ID");
				ni.title = jo.getString("CompanyName");
				if (TextUtils.isEmpty(ni.title))
				{
					continue;
				}

				String park = jo.getString("ParkName");
				String hint = jo.getString("hits");

				// Example: hits 35 and park A give 点击数：35 [A]; with no park name only the count is
				// shown.
				if (TextUtils.isEmpty(park))
				{
					ni.detail = "点击数：" +  hint;
				} else
				{
					ni.detail = "点击数：" + hint + " [" + park + "]";
				}
				if (ni.title != null && ni.title.length() > 0)
				{
					items.add(ni);
				}
			}
			// position counts the pages loaded, and it advances even if every row was skipped.
			adapter.position++;
			adapter.notifyDataSetChanged();
		} catch (Exception ex)
		{
			return false;
		}
		return true;
	}

	// 加载页面菜单
	@Override
	protected void loadPageMenu()
	{
		addPage("物流园区", contentLayoutId);
		addOK();
		// With only one tab, the tab strip is hidden.
		setPageTabsVisible(false);

		loadPage(0, 1);
	}
}
