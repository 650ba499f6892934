/*
 * Shows buy and sell vehicle messages as two paged tabs filtered by city. buildListUrl puts the
 * tab's description and cityCode into each page request, loadList parses the reply into
 * NewsAdapter rows, and showDetail opens ui_ViewDataItem for a tapped message. onInit wires the
 * city and OK buttons and takes a city from ServiceMenu. reloadCars sets refreshing so the next
 * loadList empties the tab before adding page 1 again.
 */
package nortador.extservice;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import nortador.frame.base.Callback;
import nortador.frame.base.ResourceCache;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdSelectCity;

/**
 * 买车卖车
 */
public class ui_SellingCars extends ui_News
{
	/**
	 * Stays 0 until a city is picked or taken from ServiceMenu, and is sent as the city parameter
	 * of every list request.
	 */
	protected int cityCode = 0; // 城市编号
	protected boolean refreshing = false;
	protected Button citySelectButton;
	protected Button okButton;

	// 清空当前列表后重新加载第一页
	static void reloadCars(ui_SellingCars cars)
	{
		// refreshing must be set before loadPage so that loadList clears the old rows when the
		// reply is parsed.
		cars.refreshing = true;
		cars.loadPage(cars.currentIndex, 1);
	}

	@Override
	protected String getPageTitle()
	{
		return "买车卖车";
	}

	protected String getExtraText()
	{
		return "全部城市";
	}
	
	@Override
	protected String buildListUrl(int tabIndex, int page)
	{
		String url = String.format(
			"http://www.freight-portal.example/MobileWeb/Json/MsgList.aspx?p=%d&cid=%s&num=%d&city=%d&key=YOUR_API_KEY",
			page, getPageTab(tabIndex).description, 20, this.cityCode);
		return url;
	}

	@Override
	protected String buildDetailUrl(String id)
	{
		String url = String.format(
			"http://www.freight-portal.example/MobileWeb/Json/Msg.aspx?id=%s", id);
		return url;
	}

	@Override
	protected void showDetail(String key, NewsItem item, String value)
	{
		final JSONArray arr = JSONArray.parseArray(value);
		if (arr.size() > 0)
		{
			JSONObject obj = arr.getJSONObject(0);
			ResourceCache.putText(key, value);
			Intent intent = new Intent(this, ui_ViewDataItem.class);
			// The heading comes from Msg_Type and the body from the row title, so the body carries
			// the city prefix added in loadList.
			intent.putExtra("title", obj.getString("Msg_Type") + "信息");
			intent.putExtra("time", item.detail);
			intent.putExtra("id", item.key);
			intent
				.putExtra("souce", "示例资讯平台");
			intent.putExtra("content", item.title);
			startActivity(intent);
		}
	}

	@Override
	protected void loadPageMenu()
	{
		addPage("买车信息", contentLayoutId).setDescription("2");
		addPage("卖车信息", contentLayoutId).setDescription("3");
		addOK();
		loadPage(0, 1);
	}
	
	protected final void showCitySelector(String cityname, Callback onItemClickListener)
	{
		final ui_SellingCars listener = this;
		YxdSelectCity cityPicker = null;
		// With no preset city name or no extra listener, the plain picker opens. Both forms start
		// from the button's current text and report the pick to SellingCityPicked.
		if (TextUtils.isEmpty(cityname) || onItemClickListener == null)
			// 默认列表
			cityPicker = new YxdSelectCity(listener, citySelectButton.getText()
					.toString(), Boolean.valueOf(false), 
					new SellingCityPicked(listener));
		else
		{
			cityPicker = new YxdSelectCity(listener, citySelectButton.getText().toString(),
				cityname, Boolean.valueOf(false),
				new SellingCityPicked(listener),
				onItemClickListener);
		}
		cityPicker.show();
	}
	
	protected Callback createCitySelectListener()
	{
		return new ClearCitySelection(this);
	}
	
	@Override
	protected boolean loadList(int tabIndex, String value)
	{
		try
		{
			final NewsAdapter adapter = (NewsAdapter) pageAdapters
				.get(tabIndex);
			final ArrayList items = adapter.items;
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
			for (int i = 0; i < arr.size(); i++)
			{
				final JSONObject obj = arr.getJSONObject(i);
				final NewsItem item = new NewsItem();
				item.key = obj.getString("Msg_Id");
				String city = obj.getString("Msg_CityCode");
				// A non-empty city code prefixes the text; city "A" and contents "B" give "[A] B".
				if (TextUtils.isEmpty(city))
					item.title = obj.getString("Msg_Contents");
				else
					item.title = "[" + city + "] "
							+ obj.getString("Msg_Contents");
				item.detail = obj.getString("Msg_AddTime");
				if (item.title != null && item.title.length() > 0)
					items.add(item);
			}
			// One more page is loaded. Any parse error or missing adapter returns false instead of
			// throwing.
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
	protected void onInit()
	{
		citySelectButton = (Button) ResUtils.findViewByName(this,
			"btn_selcity");
		citySelectButton.setOnClickListener(new SearchCarsClick(this));
		okButton = (Button) ResUtils.findViewByName(this, "btn_Ok");
		okButton.setOnClickListener(new RefreshCarsClick(this));
		// A city is taken from ServiceMenu only when its name is set and pageIndex is positive;
		// pageIndex then serves as the city code.
		if (!TextUtils.isEmpty(ServiceMenu.cityName)
				&& ServiceMenu.pageIndex > 0) {
			citySelectButton.setText(ServiceMenu.cityName);
			cityCode = ServiceMenu.pageIndex;
		}
	}
	
	@Override
    public int getContentView()
    {
        return ResUtils.getResourceId(this, "layout", "ui_svr_sellingcars");
    }
	
	@Override
	protected int getPageHeadFontSize()
	{
		return this.getResourcesValue(ResUtils.getResourceId(this,
			"dimen", "LargerTextSize"));
	}
}
