/*
 * Map screen for picking a point. The text hint from the intent is shown, and clicking it hands
 * control to SelPointConfirmListener. updateCenterPoint stores the map centre's coordinates in the
 * activity's longitude and latitude fields.
 */
package nortador.extservice;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import nortador.frame.util.ResUtils;
import nortador.map.LocationPoint;
import nortador.map.MapLocationBase;

// 地图选点
public class ui_Map_SelPoint extends MapLocationBase
{
	double longitude, latitude;
	int flags;

	// 读取地图中心点的坐标
	static void updateCenterPoint(ui_Map_SelPoint activity)
	{
		// The centre is half the view's width and height in view coordinates; for example, a 1080
		// by 1920 view gives (540, 960).
		int x = (activity.mapView.getRight() - activity.mapView.getLeft()) / 2;
		int y = (activity.mapView.getBottom() - activity.mapView.getTop()) / 2;
		// If the projection fails, longitude and latitude keep their previous values, which are 0
		// before the first success.
		try
		{
			Point center = new Point(x, y);
			LatLng point = activity.baiduMap.getProjection().fromScreenLocation(center);
			LocationPoint geo = new LocationPoint(point);
			activity.longitude = geo.getLongitude();
			activity.latitude = geo.getLatitude();
		} catch (Exception ex)
		{
		}
	}

	@Override
	protected final int getLayoutId()
	{
		return ResUtils.getResourceId(this, "layout", "ui_svr_map_selsite");
	}

	// 获得我的位置
	@Override
	protected final void onLocationReceived(Location location)
	{
	}

	// 隐藏定位按钮和工具条
	@Override
	protected final void resetViews()
	{
		setLocationButtonVisible(false);
		setToolbarVisible(false);
		hideToolbarImage();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String hint = intent.getStringExtra("hint");
		// flags defaults to 0 when absent and is kept for the confirm step.
		flags = intent.getIntExtra("flags", 0);
		
		TextView tv = (TextView)ResUtils.findViewByName(this, "tvHint");
		tv.setText(hint);
		tv.setOnClickListener(new SelPointConfirmListener(this));

		setZoom(9.0f);
	}
}
