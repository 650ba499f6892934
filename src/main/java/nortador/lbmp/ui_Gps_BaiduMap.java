/*
 * Shows one vehicle on a map and keeps its marker current. The vehicle is picked from the shared
 * VehicleList by the "id" intent extra, and its fields are copied into a Vehicle. A countdown
 * chain posts one tick at a time through TaskRunner and calls queryLocation once refreshInterval
 * seconds have passed; its callback reapplies the station and calls updateInfo. updateInfo
 * rebuilds the marker and bubble text, then starts reverse geocoding or a weather lookup whose
 * callbacks call updateInfo again. paused and loopId end old countdown chains, and trackingStopped
 * keeps the marker from being auto-selected after the user looks elsewhere.
 */
package nortador.lbmp;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import nortador.friend.AddressInfo;
import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.frame.base.TaskRunner;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateUtils;
import nortador.frame.util.ResUtils;
import nortador.map.LocationPoint;
import nortador.map.MapTrackBase;
import nortador.vehicle.Vehicle;
import nortador.vehicle.VehiclePoint;
import nortador.vehicle.VehicleState;
import nortador.weather.WeatherRequest;
import nortador.weather.WeatherUtil;

public class ui_Gps_BaiduMap extends MapTrackBase {
	boolean paused = false;
	/**
	 * Seconds between location queries, compared against DateUtils.diffSeconds from
	 * lastUpdateTime.
	 */
	int refreshInterval = 10;
	long lastUpdateTime = 0;
	boolean updating = false;
	/**
	 * Each countdown chain captures this value; startUpdate increments it, so a chain holding an
	 * older id stops rescheduling itself.
	 */
	private volatile int loopId = 0;
	/**
	 * Set when the user taps locate or keeps the vehicle off-screen, and cleared by refreshTrack;
	 * while true, updateInfo does not select the marker.
	 */
	private boolean trackingStopped = false;
	private int retryCount = 0;
	
	VehicleList locationService = null;
	Vehicle track = null;
	Car station = null;
	/**
	 * Starts at (0,0), so the first real fix is far away from it and gets reverse-geocoded.
	 */
	private LatLng lastLatLng = new LatLng(0, 0);
	AddressInfo address = null;
	String weather = null;
	String detailText = null;
	
	/**
	 * Reverse-geocode result: stores the address and rebuilds the bubble so the location line
	 * appears.
	 */
	private Callback geoListener = new Callback(){
		@Override
		public void exec(final Object data) {
			if(!(data instanceof AddressInfo)) return;
			address = (AddressInfo)data;
			updateInfo();
		}
	};
	
	private void showStopTracking(String hint){
		trackingStopped = true;
		CommonUtils.showToast(this, "停止跟踪" + hint  + ",点击“<”或“>”继续跟踪");
	}
	
	/**
	 * An updateTime of 0 means the point carries only time, so its state is forced to cs_BSOnline;
	 * otherwise the state is computed from the point's age against now.
	 */
	private void applyStation(final Car car){
		if(car == null) return;
		if(track.lastPoint == null) track.lastPoint = new VehiclePoint();
		track.lastPoint.location = LocationPoint.fromGps(car.latitude, car.longitude).point;
		track.lastPoint.speed = car.volume;
		track.lastPoint.flags = car.extraInfo;
		if(car.updateTime == 0){
			track.lastPoint.time = car.time;
			track.state = VehicleState.cs_BSOnline;
		}else{
			track.lastPoint.time = car.updateTime;
			track.state = VehicleList.getVehicleStatus(track, System.currentTimeMillis());
		}
	}
	
	private String lookupAddress(final String city){
		return WeatherUtil.getWeather(this, city, new Callback(){
			@Override
			public void exec(final Object data) {
				if(!(data instanceof WeatherRequest) || ((WeatherRequest)data).weather == null) return;
				weather = ((WeatherRequest)data).weather.getSummary();
				updateInfo();
			}
		});
	}
	
	//通知更新时间
	private TextView countView;
	private int toggleCount = 0;
	/**
	 * The text colour alternates on each call: even counts use txtcolor_link and odd counts use
	 * txtcolor, so every tick visibly changes.
	 */
	private void showCountText(final String text){
		if(countView == null) return;
		countView.setText(text);
		if(toggleCount % 2 == 1) countView.setTextColor(ResUtils.getColor(this, "txtcolor"));
		else countView.setTextColor(ResUtils.getColor(this, "txtcolor_link"));
		toggleCount++;
	}
	
	//倒计时显示, 到时刷新车辆位置
	private void updateCountDown(){
		// A query is in flight, so this chain ends here; the query callback restarts the
		// countdown.
		if(updating) return;
		final int id = loopId;
		if(locationService != null && track != null){
			// Example: with an interval of 10 and the last update 4 s ago, remain is 6 and "6
			// 秒后更新" is shown; at 12 s ago it is -2, which is clamped to 0.
			int remain = refreshInterval - DateUtils.diffSeconds(lastUpdateTime, System.currentTimeMillis());
			if(remain < 0) remain = 0;
			// The posted callback shows the text and re-enters this method only if not paused and
			// the chain's id is still current.
			TaskRunner.post(this, null,
					remain == 0 ? "正在更新..." : remain + " 秒后更新",
					new Callback(){
						@Override
						public void exec(final Object data) {
							showCountText((String)data);
							if(!paused && id == loopId) updateCountDown();
						}
					});
			// When a query starts, the tick posted above ends at the updating check, so only one
			// chain resumes, from the query callback.
			if(remain <= 0 && locationService != null && track != null && track.vehicleId >= 0){
				updating = true;
				locationService.queryLocation(track.vehicleId, new Callback(){
					@Override
					public void exec(final Object data) {
						updating = false;
						lastUpdateTime = System.currentTimeMillis();
						applyStation(station);
						updateInfo();
						if(!paused) updateCountDown();
					}
				});
			}
		}else{
			// With no service or vehicle yet, the chain keeps polling without showing any text.
			TaskRunner.post(this, null, null, new Callback(){
				@Override
				public void exec(final Object data) {
					if(!paused && id == loopId) updateCountDown();
				}
			});
		}
	}
	
	@Override
	protected final int getLayoutId(){ return ResUtils.getResourceId(this, "layout", "ui_lbmp_gpsmap");}
	final void refreshTrack(){
		if(track != null && track.lastPoint != null && track.lastPoint.location != null){
			// The map pans only when the point is off-screen, so the user's zoom and position are
			// kept otherwise.
			if(!isOnScreen(track.lastPoint.location))
				animateTo(track.lastPoint.location, false);
			int index = indexOfItem(track.vehicleId);
			if(index >= 0) focusIndex(index);
			trackingStopped = false;
		}
	}
	@Override
	protected final void onLocationReceived(Location location) {
		
	}

	final String getLocationText(){
		return (address != null && !TextUtils.isEmpty(address.formattedAddress)) ? "\n当前位置: " + address.formattedAddress : "";
	}
	
	final String getWeatherText(){
		return (weather != null && weather.length() != 0) ? "\n天气状况: " + weather : "";
	}
	
	@Override
	protected final void onLocateClick(final View view) {
		if(track != null)
			showStopTracking(track.address);
		else
			showStopTracking((String)null);
		super.onLocateClick(view);
	}
	@Override
	protected final void resetViews() {
		super.resetViews();
		setToolbarVisible(true);
	}
	
	@Override
	protected final void onNextClick() {
		refreshTrack();
	}
	@Override
	protected final void onPrevClick() {
		refreshTrack();
	}

	@Override
	public final boolean interceptTouch(){
		// The vehicle must leave the screen on more than 20 consecutive calls (the 21st) before
		// tracking stops; any on-screen call resets the count.
		if(track == null || track.lastPoint == null || track.lastPoint.location == null) return false;
		if(!isOnScreen(track.lastPoint.location)){
			retryCount++;
			if(retryCount > 20){
				retryCount = 0;
				showStopTracking(track.address);
			}else
				return false;
		}else
			retryCount = 0;
		
		return false;
	}
	
	//拼装信息
	public final void updateInfo() {
		super.clearMarkers();
		if(TextUtils.isEmpty(track.driver)) return;

		if(track != null && track.lastPoint != null && track.lastPoint.location != null){
			final LatLng location = track.lastPoint.location;
			String addr = null;
			// If the point is within 500 m of the last geocoded point and an address is known,
			// that address is reused and the weather for its city is fetched; otherwise a new
			// geocode is started and the address shown is cleared until it returns.
			if(DistanceUtil.getDistance(location, this.lastLatLng) < 500 && address != null){
				addr = lookupAddress(address.city);
			}else{ 
				address = null;
				lastLatLng = new LatLng(location.latitude, location.longitude);
				AppUtils.reverseGeocodeAsync(this, location.latitude, location.longitude, geoListener);
				addr = null;
			}
			// A non-null result from lookupAddress replaces the weather text immediately.
			if(addr != null) weather = addr;
			
			// Only the normal and over-speed states include the speed and direction line; the
			// offline, stop and base-station states show just the ids and the fix time.
			switch(track.state){
			case cs_Normal:
			case cs_OverSpeed:
		    	detailText = "终端号: " + track.driver + "\n"
		    			+ "司机电话: " + track.getNoteOrDefault() + "\n"
		    			+ "速度: " + String.format("%.2f km/h (%s)", track.getSpeed(), track.getDirectionText()) + "\n"
		    			+ "定位时间: " + DateFormat.format("yyyy-MM-dd kk:mm:ss", track.lastPoint.time);
		    	break;
			case cs_Offline:
			case cs_Stop:
				detailText = "终端号: " + track.driver + "\n"
		    			+ "司机电话: " + track.getNoteOrDefault() + "\n"
						+ "定位时间: " + DateFormat.format("yyyy-MM-dd kk:mm:ss", track.lastPoint.time);
		    	break;
			case cs_BSOnline:
				detailText = "终端号: " + track.driver + "\n"
		    			+ "司机电话: " + track.getNoteOrDefault() + "\n"
						+ "定位时间: " + DateFormat.format("yyyy-MM-dd kk:mm:ss", track.lastPoint.time);
		    	break;
			default:
				detailText = null;
				break;
			}
		}else
			detailText = null;
		int index = super.addMarker(track.lastPoint.location, track.vehicleId,
				track.address + " (" + track.getStatusText() + ") " + track.getFuelInfo(),
				detailText + getLocationText() + getWeatherText());
		if(!trackingStopped) super.selectIndex(index);
		setBubbleTitleColor(track.getStatusColor());
	}
	
	@Override  
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		countView = (TextView)ResUtils.findViewByName(this, "tvUpdateDownCount");
		showCountText("");
		
		// The station is set only when the intent id is non-negative and found in the list;
		// otherwise track stays null and no loop starts.
		locationService = LbmpPanel.getLocationService();
		if(locationService != null){
			final Intent intent = getIntent();
			int carId = intent.getIntExtra("id", -1);
			if(carId >= 0){
				int index = locationService.indexOfVehicleId(carId);
				if(index >= 0){
					station = locationService.getVehicle(index);
				}				
			}
			if(station != null){
				track = new Vehicle();
				track.vehicleId = station.vehicleId;
				track.driver = station.deviceNo;
				track.address = station.carNo;
				track.phone = station.driver;
				track.note = station.driverPhone;
				track.plate = station.carType;
				applyStation(station);
				updateInfo();
				startUpdate();
			}
		}
	}
	
	/**
	 * Clears paused and invalidates older chains before starting a fresh chain on a new thread.
	 */
	private void startUpdate(){
		paused = false;
		loopId++;
		
		if(locationService != null) new Thread(){
			@Override
			public void run() {
				updateCountDown();
			}
		}.start();
	}
	
	@Override protected void onDestroy() {
		paused = true;
		super.onDestroy();
	}

	@Override
	public void onPause(){
		paused = true;
		super.onPause();
	}
	
	@Override
	public void onRestart(){
		// startUpdate clears paused, so the onResume that follows onRestart does not start a
		// second chain.
		if(paused) startUpdate();
		super.onRestart();
	}
	
	@Override
	public void onResume(){
		if(paused) startUpdate();
		super.onResume();
	}
	

}
