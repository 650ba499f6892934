/*
 * Runs the map page that shows the last known position and lets the user switch following, GPS,
 * satellite view and traffic. applyLocationConfig copies the static LocationCache, CellLocator and
 * GpsLocator state into the text views and, when GPS is ready, moves the map marker. onCreate
 * binds the views, fills them once, attaches the check box listener and starts GPS. It also swaps
 * in its own LocationCache.listener; onDestroy puts the previous one back, so onCreate and
 * onDestroy must stay paired.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.model.LatLng;

import phb.location.LocationHelper;
import nortador.location.CellLocator;
import nortador.location.GpsLocator;
import nortador.frame.base.Callback;
import nortador.map.LocationCache;
import nortador.map.LocationPoint;
import nortador.map.MapLocationBase;

/**
 * 位置服务功能页面
 */
public class ui_Location extends MapLocationBase implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Holds whatever LocationCache.listener was set before this page opened, so onDestroy can
	 * restore it.
	 */
	Callback savedListener;
	private CheckBox gpsCheck;
	private CheckBox centerCheck;

	private TextView addressText;
	private TextView accuracyText;
	private TextView timeText;
	private TextView coordText;
	private TextView sourceText;
	private TextView speedText;
	private CheckBox followCheck;
	private CheckBox listenCheck;
	private TextView matchStatusText;

	/**
	 * Needs the views bound by onCreate first, or the setText calls throw NullPointerException.
	 */
	final void applyLocationConfig() {
		matchStatusText.setText(Html.fromHtml("匹配状态: "
				+ LocationHelper.matchDescription(LocationHelper.cityMatchState)));
		addressText.setText(LocationCache.address);
		timeText.setText("定位时间: "
				+ DateFormat.format("yyyy-MM-dd kk:mm:ss", LocationCache.time));
		coordText.setText(String.format("纬度: %.5f, 经度: %.5f, 高度: %.1f",
				LocationCache.latitude, LocationCache.longitude,
				LocationCache.altitude));
		sourceText.setText(CellLocator.getCellDescription());
		if (GpsLocator.isReady()) {
			float speed = GpsLocator.getSpeed();
			// A speed of zero or below leaves the field blank rather than showing "0.00 km/h".
			if (speed > 0)
				speedText.setText(String.format("%.2f km/h", speed));
			else
				speedText.setText("");
			accuracyText.setText(String.format("(精确到%d米, GPS定位)",
					LocationCache.accuracy));
			// The marker gets the point converted by LocationPoint.fromGps, while the coordinate
			// text above keeps the raw cached values.
			LatLng gcjPos = LocationPoint.fromGps(LocationCache.latitude,
					LocationCache.longitude).point;
			updateLocation(gcjPos.latitude, gcjPos.longitude,
					LocationCache.accuracy,
					(float) GpsLocator.getBearing());
		} else {
			// Without GPS the speed is cleared so a stale value does not linger, and the marker is
			// not moved.
			speedText.setText("");
			accuracyText.setText(String.format("(精确到%d米)",
					LocationCache.accuracy));
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.ui_location;
	}

	@Override
	protected final void onLocationReceived(Location location) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The field names do not match the ids: chkGPS is held in centerCheck and chkSMAP in
		// gpsCheck, so go by the id here.
		switch (buttonView.getId()) {
		case R.id.chkAutoUpdate:
			if (isChecked) {
				setLocationMode(LocationMode.FOLLOWING);
				currentLocation();
				// GPS is started only if the chkGPS box is also checked; unchecking chkAutoUpdate
				// disables GPS whatever that box shows.
				if (centerCheck.isChecked())
					GpsLocator.start(this, true);
			} else {
				setLocationMode(LocationMode.NORMAL);
				GpsLocator.disable();
			}
			break;
		case R.id.chkGPS:
			// The second argument passes whether the chkAutoUpdate box is checked.
			if (isChecked)
				GpsLocator.start(this, followCheck.isChecked());
			else
				GpsLocator.stop();
			// The locator may not exist yet, so the GPS flag is forwarded only when it does.
			if (CellLocator.locator != null)
				CellLocator.locator.setOpenGps(isChecked);
			break;
		case R.id.chkSMAP:
			setSatelliteMode(isChecked);
			break;
		case R.id.chkLK:
			setTrafficEnabled(isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) { // 界面初始化
		super.onCreate(savedInstanceState);
		addressText = (TextView) findViewById(R.id.tvAddress);
		accuracyText = (TextView) findViewById(R.id.tvAccuracy);
		timeText = (TextView) findViewById(R.id.tvLbsTime);
		coordText = (TextView) findViewById(R.id.tvLatLng);
		sourceText = (TextView) findViewById(R.id.tvLbsInfo);
		speedText = (TextView) findViewById(R.id.tvSpeed);
		matchStatusText = (TextView) findViewById(R.id.tvLbsMatch);
		followCheck = (CheckBox) findViewById(R.id.chkAutoUpdate);
		gpsCheck = (CheckBox) findViewById(R.id.chkSMAP);
		centerCheck = (CheckBox) findViewById(R.id.chkGPS);
		listenCheck = (CheckBox) findViewById(R.id.chkLK);

		// Fills the views before the listeners are attached.
		applyLocationConfig();
		followCheck.setOnCheckedChangeListener(this);
		gpsCheck.setOnCheckedChangeListener(this);
		centerCheck.setOnCheckedChangeListener(this);
		listenCheck.setOnCheckedChangeListener(this);
		// Starts GPS with true whatever the check boxes show.
		GpsLocator.start(this, true);

		// Saves the current listener before replacing it; onDestroy restores it.
		savedListener = LocationCache.listener;
		LocationCache.listener = new LocationUpdateHandler(this);
		setLocationButtonVisible(false);
		LocationHelper.showLocateResult(this, false);
	}

	@Override
	public void onDestroy() {
		LocationCache.listener = savedListener;
		super.onDestroy();
	}
}
