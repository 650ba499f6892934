/*
 * Plans a driving route between two points on a Baidu map and shows its distance, estimated time
 * and drawn path. onCreate reads the start and end coordinates, optional start and end addresses
 * and a policy index from the intent. With an index and at least one address it hands a
 * GeocodeTask to RequestHost; otherwise it calls selectRoute at once. selectRoute checks the
 * coordinates and starts a RoutePlanSearch whose answer arrives in onGetDrivingRouteResult, which
 * fills distanceView, draws the overlay and passes the result to the MileagePanel. Points picked
 * on other screens come back through onActivityResult.
 */
package nortador.extservice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.net.URLEncoder;

import nortador.citydata.CityData;
import nortador.friend.AppUtils;
import nortador.frame.base.RequestHost;
import nortador.frame.net.HttpUtil;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.map.LocationCache;
import nortador.map.MapBase;
import nortador.ui.YxdAlertDialog;

// 地图路线查询
public class ui_MileageQuery extends MapBase implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener
{
	private TextView distanceView;											// 里程显示控件

	private RoutePlanSearch routeSearch = null;								// 路径查询对象
	private MileagePanel routeHelper;										// 面板
	/**
	 * A value below 1 marks a coordinate as unset: selectRoute refuses to search, and onRecenter
	 * falls back to the cached location.
	 */
	double startLat, startLng, endLat, endLng;								// 起点、终点经纬度
	String fromAddress, toAddress;
	/**
	 * Route policy index from the intent; -1 means no query is started on create.
	 */
	int which = 0;
	
	@Override
	public boolean onMapPoiClick(MapPoi arg0)
	{
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0)
	{
	}
	
	// 百度地图地址解析需要使用HTTP请求
	private static LatLng geocode(String address)
	{
		// Returns null for an empty address, a non-zero status, or any exception such as a failed
		// request or a missing field.
		LatLng point = null;
		do
		{
			// 地址是空的，无法查询
			if (TextUtils.isEmpty(address))
			{
				break;
			}
			try
			{
				// 生成查询URL
				String url = String.format(
						"http://api.map.baidu.com/geocoder/v2/?address=%s&output=json&ak=YOUR_BAIDU_AK",
						URLEncoder.encode(address, "UTF-8"));

				// 查询这个URL
				byte[] result = null;
				result= HttpUtil.fetchBytes(url);

				// 解析查询结果
				JSONObject root = JSONObject.parseObject(new String(result));
				// In the Baidu geocoder response, status 0 means success.
				if (root.getIntValue("status") != 0)
				{
					break;
				}

				// 包含"location"字段的对象
				JSONObject location = root.getJSONObject("result").getJSONObject("location");
				
				// 解析出的坐标
				point = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		} while (false);
		return point;
	}

	// 开始路线规划，async为true时通过后台请求执行
	void planRoute(int index, boolean async)
	{
		if (async)
		{
			GeocodeTask r = new GeocodeTask(this);
			// The task gets this activity as its context and no owner, and the callback carries
			// the policy index.
			r.owner = null;
			r.context = this;
			r.callback = new MileageCallback(this, index);
			RequestHost.executeDelayed(null, r, 0);
		} else
		{
			selectRoute(index);
		}
	}

	// 启动里程查询
	public static void launch(Context context, double s_lat, double s_lon,
			double e_lat, double e_lon, int fromCity, int toCity, int index)
	{
		Intent intent = new Intent(context, ui_MileageQuery.class); 
		// The lat and lng extras hold the end point and slat and slng hold the start; flags 2
		// makes onCreate fill in the city labels.
		intent.putExtra("lat", e_lat);
		intent.putExtra("lng", e_lon);
		intent.putExtra("slat", s_lat);
		intent.putExtra("slng", s_lon);
		intent.putExtra("flags", 2);
		intent.putExtra("which", index);
		// A city code of 0 or less omits that address, so onCreate reads null and geocodes only
		// the other end.
		if (fromCity > 0)
		{
			String fm = CityData.getFullName(fromCity);
			intent.putExtra("form", fm);
			intent.putExtra("formcity", fm);
		}
		if (toCity > 0)
		{
			String to = CityData.getFullName(toCity);
			intent.putExtra("to", to);
			intent.putExtra("tocity", to);
		}
		context.startActivity(intent);
	}

	// 显示路线策略选择对话框
	public static void showPolicyDialog(Context context, DialogInterface.OnClickListener listener)
	{
		// Item order is the policy index: 0 avoids highways, 1 is fastest, 2 is shortest.
		// selectRoute sends any other index to shortest.
		new YxdAlertDialog.Builder(context)
		.setItems(new String[] { "不走高速", "最少时间", "最短路径"}, listener)
		.setTitle("开始查询")
		.show();
	}

	// 显示路线查询对话框
	public static void showRouteModeDialog(Context context, MileageParams params)
	{
		// A null params shows no dialog.
		if (params != null)
		{
			showPolicyDialog(context, new MileageDialogListener(context, params));
		}
	}

	// 路线规划
	void selectRoute(final int index)
	{
		do
		{
			// These checks reject 0, the unset value, and also any point whose latitude or
			// longitude is below 1.
			if (startLat < 1 || startLng < 1)
			{
				CommonUtils.showToast(this, "无效的起点");
				break;
			}

			if (endLat < 1 || endLng < 1)
			{
				CommonUtils.showToast(this, "无效的终点");
				break;
			}

			// 显示进度条，或者各种动画，让用户等待
			AppUtils.showProgress(this, "正在查询，请稍等...");

			// 初始化搜索模块，注册事件监听
			routeSearch = RoutePlanSearch.newInstance();
			// A new search object is created on each call and reports back to
			// onGetDrivingRouteResult through this listener.
			routeSearch.setOnGetRoutePlanResultListener(this);
			DrivingRoutePlanOption.DrivingPolicy policy;
			DrivingRoutePlanOption option = new DrivingRoutePlanOption();
			PlanNode fromPlanNode = PlanNode.withLocation(new LatLng(startLat, startLng));
			PlanNode toPlanNode = PlanNode.withLocation(new LatLng(endLat, endLng));
			switch (index)
			{
			case 0:
				policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST;		// 不走高速
				break;
			case 1:
				policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;		// 最少时间
				break;
			default:
				policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;		// 最短路径
				break;
			}
			option.from(fromPlanNode);
			option.to(toPlanNode);
			option.policy(policy);
			routeSearch.drivingSearch(option);
			// Only a failed check falls out of the loop, after its toast; a started search returns
			// here.
			return;
		} while (false);
	}

	// 将起止地址解析为坐标
	static boolean geocodeAddresses(ui_MileageQuery query)
	{
		// An address is geocoded only when present, and a failed lookup leaves the intent's
		// coordinates in place; the result is always true.
		if (!TextUtils.isEmpty(query.fromAddress))
		{
			LatLng point = geocode(query.fromAddress);
			if (point != null)
			{
				query.startLat = point.latitude;
				query.startLng = point.longitude;
			}
		}
		if (!TextUtils.isEmpty(query.toAddress))
		{
			LatLng point = geocode(query.toAddress);
			if (point != null)
			{
				query.endLat = point.latitude;
				query.endLng = point.longitude;
			}
		}
		return true;
	}

	@Override
	protected final int getLayoutId()
	{
		return ResUtils.getResourceId(this, "layout", "ui_svr_mileagequery");
	}

	@Override
	protected final void onRecenter()
	{
		do
		{
			// Without a valid start point, the map centres on the last cached device location.
			if (startLat < 1 || startLng < 1)
			{
				double lng = LocationCache.longitude;
				double lat = LocationCache.latitude;
				LatLng point = new LatLng(lat, lng);
				animateTo(point, true);
				break;
			}
			
			animateTo(new LatLng(startLat, startLng), true);
		} while (false);
	}

	// 选择起点或终点之后返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		do
		{
			if (data == null)
			{
				break;
			}
			Bundle bundle = new Bundle();
			// The new Bundle is discarded; a result without extras stops here.
			bundle = data.getExtras();
			if (bundle == null)
			{
				break;
			}
			int flags = bundle.getInt("flags");
			// A missing flags value reads as 0, so the point is taken as the start.
			if (flags == 0)
			{
				startLat = bundle.getDouble("lat");
				startLng = bundle.getDouble("lng");
			} else
			{
				endLat = bundle.getDouble("lat");
				endLng = bundle.getDouble("lng");
			}
			// The panel is told which end changed.
			routeHelper.setMapPointLabel(flags);
		} while (false);
	}
	
	@Override
	public void onBackPressed()
	{	
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);

		distanceView = (TextView)ResUtils.findViewByName(this, "tvJL");
		distanceView.setText("");
		distanceView.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		startLat = intent.getDoubleExtra("slat", 0);
		startLng = intent.getDoubleExtra("slng", 0);
		endLat = intent.getDoubleExtra("lat", 0);
		endLng = intent.getDoubleExtra("lng", 0);
		which = intent.getIntExtra("which", -1);
		fromAddress = intent.getStringExtra("form");
		toAddress = intent.getStringExtra("to");
		// flags defaults to 1; only 2 triggers the city labels.
		int flags = intent.getIntExtra("flags", 1);

		routeHelper = new MileagePanel(this, this);
		if (flags == 2)
		{
			routeHelper.updateCityLabels(intent, fromAddress, toAddress);
		}
		if (which >= 0)
		{
			// Async is chosen when either address is present; for example, an empty from and a set
			// to still geocode first. With both empty, the intent coordinates are searched at
			// once.
			boolean async = !(TextUtils.isEmpty(fromAddress) && TextUtils.isEmpty(toAddress));
			planRoute(which, async);
		}
	}
	
	// 查询结果回调
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result)
	{
		do
		{
			// 隐藏进度条，恢复按钮
			AppUtils.dismissProgress();

			// 查询失败
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
			{
				CommonUtils.showToast(this, "抱歉，未找到结果");
			}
			// The failure toast above shows for a null result or any error. A null result then
			// stops here, and an ambiguous address adds a second toast; other errors do nothing
			// more.
			if (result == null)
			{
				break;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
			{
				CommonUtils.showToast(this, "起始点不正确，查询失败");
				break;
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR)
			{
				// Clears earlier overlays so that only the new route is drawn.
				baiduMap.clear();
				// Only the first route line is displayed.
				RouteLine route = result.getRouteLines().get(0);
				// A distance under 1000 m shows metres; otherwise it shows kilometres to one
				// decimal, so 850 gives 850 米 and 12345 gives 12.3 公里. Durations are in seconds:
				// 45 gives 45 秒, 1500 gives 25 分钟 and 5400 gives 1.5 小时.
				distanceView.setText(Html.fromHtml("全程：" 
						+ "<b><font color='red'>"
						+ ((route.getDistance() < 1000)
								? String.format("%d 米", route.getDistance())
										: String.format("%.1f 公里", route.getDistance() / 1000f))
										+ "</font></b>"
										+ "　预计耗时：" 
										+ "<font color='red'><b>"
										+ ((route.getDuration() < 60)
												? String.format("%d 秒", route.getDuration())
														: ((route.getDuration() < 3600)
																? String.format("%d 分钟", route.getDuration() / 60)
																		: String.format("%.1f 小时", route.getDuration() / 3600f)))
																		+ "</b></font>"
																		));
				distanceView.setVisibility(View.VISIBLE);
				DrivingRouteOverlay overlay = new MileageRouteOverlay(this, baiduMap);
				// The overlay also handles marker clicks on the map.
				baiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
				// After zooming to the whole route, the map recentres on the start point.
				animateTo(new LatLng(startLat, startLng), true);
				routeHelper.showRoute(result);
			}
		} while (false);
	}

	/**
	 * Only driving searches are issued, so transit and walking results are not handled.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result)
	{
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result)
	{
	}
}
