/*
 * Map screen that finds points of interest near a position and shows them as map markers and in a
 * list that can be hidden. onCreate reads the keyword and title from the intent, builds the list,
 * creates the search clients and schedules PoiSearchCallback one second later. The first usable
 * location fix also starts a search while the list is empty. searchNearby sets the searching flag,
 * and onGetPoiResult clears it, draws the overlay and fills PoiAdapter.
 */
package nortador.extservice;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import nortador.friend.AppUtils;
import nortador.frame.base.RequestHost;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.map.LocationCache;
import nortador.map.MapLocationBase;
import nortador.map.MarkerInfo;
import nortador.ui.YxdAlertDialog;

public class ui_PoiSearch extends MapLocationBase implements OnGetPoiSearchResultListener,
	OnGetSuggestionResultListener
{
	private String poiKey = null;
	private boolean searching = false;
	private long lastSearchTime = 0;
	public LatLng searchLocation = null;
	PoiInfo selectedPoi = null;
	PoiAdapter resultAdapter;
	RelativeLayout listLayout;
	private ListView listView;
	private ImageView rightButton;

	// 从文本中取出电话号码并弹出拨号选择
	static void showDialDialog(ui_PoiSearch search, String text)
	{
		// The code splits the extracted numbers on commas for the choice dialog; text with no
		// number shows nothing.
		String phones = CommonUtils.extractPhoneNumbers(text);
		if (!TextUtils.isEmpty(phones))
		{
			String[] numbers = phones.split(",");
			YxdAlertDialog.showSelDialog(search, "拨电话", numbers,
				new PoiDialogListener(search, numbers));
		}
	}

	@Override
	protected int getLayoutId()
	{
		return ResUtils.getResourceId(this, "layout", "ui_svr_map_poisearch");
	}

	@Override
	protected void onLocationReceived(Location location)
	{
		if (location != null)
		{
			// 首次定位成功后搜索附近资源
			if (resultAdapter != null
				&& (resultAdapter.items == null || resultAdapter.items.size() <= 0))
			{
				// A fix below 1 in latitude or longitude, such as 0,0, is treated as not yet
				// located and ignored.
				if (location.getLatitude() < 1 || location.getLongitude() < 1)
					return;
				this.searchNearby(new LatLng(location.getLatitude(), location
					.getLongitude()), this.poiKey, false);
			}
		}
	}

	@Override
	public final void fillBubble(View content, MarkerInfo obj)
	{
		// With no selected POI the bubble is left untouched, since super.fillBubble is not
		// reached.
		if (selectedPoi != null)
		{
			obj.title = selectedPoi.name;
			obj.content = String.format("地址：[%s]%s\n联系电话：%s", selectedPoi.city,
				selectedPoi.address, selectedPoi.phoneNum);
			super.fillBubble(content, obj);
		}
	}

	public final void searchNearby(final LatLng location,
		final String keyword, boolean hint)
	{
		// Only one request runs at a time, and a request within 2000 ms of the last one is
		// dropped. A call 1500 ms after a search is ignored; one at 2100 ms goes ahead.
		if (searching)
			return;
		if (location == null)
		{
			if (hint)
				CommonUtils.showToast(this, "还未定位成功，请稍候再试");
			return;
		}
		if (System.currentTimeMillis() - lastSearchTime < 2000)
			return;
		lastSearchTime = System.currentTimeMillis();
		searchLocation = location;
		AppUtils.showProgress(this, "正在搜索，请稍等...");
		// Asks for the first page of up to 20 results within radius 20000 of the point; the reply
		// arrives in onGetPoiResult.
		poiSearch.searchNearby(new PoiNearbySearchOption()
			.location(location).keyword(keyword).radius(20000)
			.pageCapacity(20).pageNum(0));
		searching = true;
	}

	public void searchCurrentLocation(boolean manual)
	{
		searchNearby(LocationCache.getLatLng(), this.poiKey, manual);
	}

	public final void showResultList()
	{
		listLayout.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener rightClickListener = new PoiSearchButtonListener(
		this);

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
			&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// A menu key press acts as a tap on the right toolbar button and is consumed.
			if (rightClickListener != null)
				rightClickListener.onClick(rightButton);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public final void hideResultList()
	{
		listLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open result list, and leaves the screen only when the list is
		// hidden.
		if (listLayout.getVisibility() == View.VISIBLE)
			hideResultList();
		else
			super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rightButton = (ImageView) ResUtils.findViewByName(this,
			"btnRight");
		if (rightButton != null)
			rightButton.setOnClickListener(rightClickListener);
		Intent intent = getIntent();
		this.poiKey = intent.getStringExtra("poikey");
		this.setTitle(intent.getStringExtra("title"));
		this.listLayout = (RelativeLayout) ResUtils.findViewByName(this,
			"layList");
		this.listView = (ListView) ResUtils.findViewByName(this,
			"listview");
		listLayout.setVisibility(View.GONE);
		resultAdapter = new PoiAdapter(this, this);
		listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(new PoiItemClickListener(this));
		// 设置默认缩放比例
		setZoom(13.0F);
		// 初始化搜索
		poiSearch = PoiSearch.newInstance();
		// Both clients must exist before the delayed callback runs a second later; onDestroy
		// releases them.
		poiSearch.setOnGetPoiSearchResultListener(this);
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
		// 延迟处理
		RequestHost.runDelayed(this, 1000, new PoiSearchCallback(this));
	}

	@Override
	protected void onDestroy()
	{
		// 销毁搜索
		if (poiSearch != null)
		{
			poiSearch.destroy();
			suggestionSearch.destroy();
		}
		// Setting the adapter to null makes late location fixes and search replies skip the list,
		// since both check it for null.
		this.resultAdapter = null;
		super.onDestroy();
	}

	private PoiSearch poiSearch = null;
	private SuggestionSearch suggestionSearch = null;

	@Override
	public void onGetPoiResult(PoiResult result)
	{
		AppUtils.dismissProgress();
		searching = false;

		// A null reply or no match shows a toast. Other error codes only dismiss the progress
		// dialog and clear the searching flag.
		if (result == null
			|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)
		{
			CommonUtils.showToast(this, "未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR)
		{
			// Old markers are cleared, marker taps go to the new overlay, and the map zooms to fit
			// all results.
			baiduMap.clear();
			PoiOverlay poiOverlay = new PoiOverlayImpl(this, baiduMap);
			baiduMap.setOnMarkerClickListener(poiOverlay);
			poiOverlay.setData(result);
			poiOverlay.addToMap();
			poiOverlay.zoomToSpan();
			if (resultAdapter != null)
			{
				resultAdapter.items = result.getAllPoi();
				resultAdapter.notifyDataSetChanged();
			}
			showResultList();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result)
	{
		AppUtils.dismissProgress();
		searching = false;

		if (result.error != SearchResult.ERRORNO.NO_ERROR)
			CommonUtils.showToast(this, "抱歉，未找到结果");
		else
			CommonUtils.showToast(this, result.getName() + ": "
				+ result.getAddress());
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result)
	{
	}
}
