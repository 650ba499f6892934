/*
 * Adds the device location layer to the map activity. onCreate gets the shared LocationHelper,
 * installs a MapLocationFilter, applies the location-layer config and shows the cached position.
 * updateLocation pushes a fix into the map's my-location layer and pans to it on the first fix or
 * in FOLLOWING mode. onDestroy stops the helper and clears the field, after which updateLocation
 * does nothing.
 */
package nortador.map;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public abstract class MapLocationBase extends MapBase {
	/**
	 * Current location mode; setLocationMode changes it and reapplies the config.
	 */
	MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
	
	
	private void applyLocationConfig() {
		if( baiduMap != null ) {
			// The config is rebuilt from locationMode and then the helper is started, so it can
			// run after every mode change.
			baiduMap.setMyLocationConfigeration( new MyLocationConfiguration( locationMode, true, null ) );
			
			if( locationHelper != null ) {
				locationHelper.start();
			}
		}
	}
	
	
	protected final void updateLocation( double lat, double lng, float radius, float direction ) {
		// Same rule as animateTo: values below 1, including the cache's 0 placeholders, are
		// ignored.
		if( lat < 1 || lng < 1 ) {
			return;
		}
		if( baiduMap == null ) {
			return;
		}
		
		// Returns before onCreate has set the helper and after onDestroy has cleared it.
		if( locationHelper == null ) {
			return;
		}

		
		final MyLocationData locationData = new MyLocationData
			.Builder()
			.accuracy( radius )
			.direction( direction )
			.latitude( lat )
			.longitude( lng )
			.build();
		baiduMap.setMyLocationData( locationData );
		
		// Pans on the first fix, or on every fix while FOLLOWING mode is set.
		if( locationHelper.firstFix || locationMode == MyLocationConfiguration.LocationMode.FOLLOWING ){
			final MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng( new LatLng( lat, lng ) );
			baiduMap.animateMapStatus( mapStatusUpdate );//动画，移动到指定位置
		}
	}

	protected abstract void onLocationReceived( Location location );
	
	public final void setLocationMode( final MyLocationConfiguration.LocationMode locationMode ) {
		this.locationMode = locationMode;
		applyLocationConfig();
	}
	
	public final void currentLocation(){
		// Needs locationHelper; after onDestroy it is null and this call throws.
		locationHelper.start();
		locationHelper.startLocating( false );
	}
	
	@Override
	protected void onRecenter(){
		// Uses the zoomIn path; with nothing selected the location is null and animateTo ignores
		// it.
		animateTo( getSelectedLocation(), true );
		showInfoWindow();
	}
	
	@Override
	protected void onLocateClick( View v ){
		/**
		 * 开启定位
		 */
		currentLocation();
		
		// getLastLocation may still return a fix from before this request.
		final Location userLocation = locationHelper.getLastLocation();//用户当前位置
		if( userLocation != null ){
			animateTo( new LatLng( userLocation.getLatitude(), userLocation.getLongitude() ), true );
		}
	}
	

	public LocationHelper locationHelper = null;
	
	
	@Override
	public void onCreate( Bundle bundle ){
		super.onCreate( bundle );
		
		/** 开启定位*/
		locationHelper = LocationHelper.getInstance( this );
		locationHelper.setFilter( new MapLocationFilter( this ) );
		// Applied after the helper is set, so the config step also starts location updates.
		applyLocationConfig();
		
		// Overrides the hidden state that resetViews set in the superclass.
		setBasestationVisible( true );//基站
		
		/** 首次进入当前（用户）位置*/
		updateLocation( LocationCache.latitude, LocationCache.longitude, LocationCache.accuracy, 100 );
	}

	@Override
	protected void onDestroy() {
		if( locationHelper != null ) {
			// Stops location updates and nulls the field, so later updates are dropped.
			locationHelper.stop();
			locationHelper = null;
		}
		
		super.onDestroy();
	}
}
