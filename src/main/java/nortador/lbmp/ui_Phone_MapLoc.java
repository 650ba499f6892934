/*
 * Map screen that shows one vehicle or person at a position passed in through intent extras.
 * onCreate copies the extras into a local Vehicle and falls back to string coordinates. It formats
 * the time and stops early on coordinates below 1, or else sets the title and converts the point
 * when asked. applyLocationConfig then reverse-geocodes when no address text was given, or draws
 * the single marker through showLocation.
 */
package nortador.lbmp;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.baidu.mapapi.model.LatLng;

import nortador.frame.util.ResUtils;
import nortador.friend.AppUtils;
import nortador.map.LocationPoint;
import nortador.map.MapLocationBase;
import nortador.vehicle.Vehicle;
import nortador.vehicle.VehiclePoint;
import nortador.vehicle.VehicleState;

/**
 * 显示位置的地图界面
 */
public class ui_Phone_MapLoc extends MapLocationBase
{
	private String title;
	private String timeText;
	/**
	 * Address text for the marker. When it is empty, applyLocationConfig starts a reverse geocode,
	 * and the marker text says the address is still being fetched.
	 */
	String position;
	
	/**
	 * onCreate overwrites this from the "convertCoord" extra, which defaults to true.
	 */
	private boolean convertCoord = false;
	final Vehicle carInfo = new Vehicle();
	
	/**
	 * -2 selects the person layout in showLocation, with name first. Any other value selects the
	 * vehicle layout, with plate and status first.
	 */
	private int flag = 0;
	
	void showLocation(final LatLng location)
	{
		String markText = "";
		if (carInfo == null)
			markText = "";
		else if (flag == -2)
		{
			markText = carInfo.driver;
			if (carInfo.phone != null && carInfo.phone.length() > 0)
				markText += "　(" + carInfo.phone + ")";
			if (carInfo.note != null && carInfo.note.length() > 0)
				markText += "\n终端号码: " + carInfo.note;
			if (position != null && position.length() > 0)
				markText += "\n位置: " + position;
			else
				markText += "\n位置: 正在获取...";
			
			if (timeText != null && timeText.length() > 0)
				markText += "\n定位时间: " +  timeText;
		}
		else
		{
			if (carInfo.plate != null && carInfo.plate.length() != 0)
				markText += "车牌号码: " + carInfo.plate + "  " + carInfo.getStatusText();
			if (carInfo.note != null && carInfo.note.length() > 0)
				markText += "\n终端号码: " + carInfo.note;
			if (carInfo.driver != null && carInfo.driver.length() > 0)
				markText += "\n司机姓名: " + carInfo.driver;
			if (carInfo.phone != null && carInfo.phone.length() > 0)
				markText += "\n随车手机: " +  carInfo.phone;
			if (timeText != null && timeText.length() > 0)
				markText += "\n定位时间: " +  timeText;
			if (position != null && position.length() > 0)
				markText += "\n位置: " + position;
			else
				markText += "\n位置: 正在获取...";
		}
		
		markText += "\n\n此位置信息仅供参考，无任何法律效力";
		
		// Clearing first leaves exactly one marker, at index 0, which is then selected.
		clearMarkers();
		addMarker(location, 0, title, markText);
		selectIndex(0);
	}
	
	private void applyLocationConfig()
	{
		if (TextUtils.isEmpty(position))
		{
			AppUtils.showProgress(this, "正在获取详细地址...");
			// Returns without drawing, so in this case no marker is added here.
			reverseGeocode(carInfo.lastPoint.location, new GeocodeCallback(this));
			return;
		}
		showLocation(carInfo.lastPoint.location);
	}
	
	@Override
	protected final int getLayoutId()
	{
		return ResUtils.getResourceId(this, "layout", "ui_lbmp_maploc");
	}
	
	/**
	 * Device location updates are ignored, and the map shows only the point from the intent.
	 */
	@Override
	protected final void onLocationReceived(Location loc) { }
	
	@Override
	protected final void onRecenter()
	{
		if (carInfo.lastPoint != null)
			animateTo(carInfo.lastPoint.location, true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		title = intent.getStringExtra("title");
		flag = intent.getIntExtra("flag", 0);
		
		if (TextUtils.isEmpty(title))
			title = "智能定位";
		convertCoord = intent.getBooleanExtra("convertCoord", true);
		
		carInfo.plate = intent.getStringExtra("name");
		carInfo.note = intent.getStringExtra("carkey");
		carInfo.driver = intent.getStringExtra("driver");
		carInfo.phone = intent.getStringExtra("phone");
		carInfo.vehicleId = -1;
		
		carInfo.lastPoint = new VehiclePoint();
		carInfo.state = VehicleState.cs_Stop;
		carInfo.lastPoint.location = new LatLng(intent.getDoubleExtra("latitude", 0.0),
												intent.getDoubleExtra("longitude", 0.0));
		// When both numeric extras are 0 or below, the coordinates are read as strings instead. A
		// missing or unparsable string throws, and the catch keeps the earlier point.
		if (carInfo.lastPoint.location.latitude <= 0 && carInfo.lastPoint.location.longitude <= 0)
		{
			try
			{
				carInfo.lastPoint.location = new LatLng(Float.valueOf(intent.getStringExtra("latitude")),
														Float.valueOf(intent.getStringExtra("longitude")));
			}
			catch (Exception ex) { }
		}
		// A missing "caroil" extra gives a fuel value of -1.
		carInfo.lastPoint.fuel = intent.getByteExtra("caroil", (byte)-1);
		
		timeText = intent.getStringExtra("timestr");
		// A "timestr" extra takes precedence. Otherwise "time" is formatted only if it is a
		// positive millisecond value, and a missing time leaves timeText null so the marker omits
		// the time line.
		if (timeText == null || timeText.length() == 0)
		{
			long t = intent.getLongExtra("time", 0);
			if (t > 0)
				timeText = DateFormat.format("yyyy-MM-dd kk:mm:ss", t).toString();
			else
				timeText = null;
		}
		position = intent.getStringExtra("position");
		// Either coordinate below 1.0 stops setup before the title is set or a marker is drawn.
		// This covers 0.0 from missing extras and any negative coordinate.
		if (carInfo.lastPoint.location.latitude < 1.0 || carInfo.lastPoint.location.longitude < 1.0)
			return;
		// The plate wins over the title, which already defaults to 智能定位.
		if (!TextUtils.isEmpty(carInfo.plate))
			setTitle(carInfo.plate);
		else if (!TextUtils.isEmpty(title))
			setTitle(title);
		
		if (convertCoord)
		{
			// The point is replaced by the one LocationPoint.fromGps returns before anything is
			// shown.
			final LocationPoint lastPoint = LocationPoint.fromGps(carInfo.lastPoint.location.latitude, carInfo.lastPoint.location.longitude);
			carInfo.lastPoint.location = lastPoint.point;
			applyLocationConfig();
		}
		else
		{
			applyLocationConfig();
			// When position is empty, this draws the marker with the pending-address text while
			// the geocode started above runs. When position is present, the marker is drawn twice
			// with the same content.
			showLocation(carInfo.lastPoint.location);
		}
	}
}
