/*
 * Abstract map activity that owns a MapView, its BaiduMap and an optional GeoCoder, and keeps a
 * list of MarkerInfo items mirrored as map markers. onCreate inflates the subclass layout and
 * registers a receiver for SDK error broadcasts. It also looks up the map and toolbar views by
 * resource name and wires small listener classes that call back into this activity. Markers go in
 * through addMarkerItem, which stores each item's list index in the marker's extras so a click can
 * find the item again. Selecting an item sets `selected`, shows a bubble and pans the map. The
 * pause, resume and destroy overrides forward to the MapView.
 */
package nortador.map;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

import java.util.ArrayList;
import java.util.List;

import nortador.frame.base.Callback;

public abstract class MapBase extends Activity {
	/**
	 * Log tag used by SDKReceiver.
	 */
	static final String TAG = BMapApiApp.class.getSimpleName();
	
	
	public MapView           mapView   = null;
	public BaiduMap          baiduMap  = null;//地图模块
	public GeoCoder          geoCoder  = null;//地址解析
	
	/**
	 * Stays false until MapLoadedListener reports that the map finished loading.
	 */
	public boolean           mapLoaded = false;
	
	
	public final void setTrafficEnabled( boolean enabled ){
		// Needs baiduMap from onCreate; there is no null check here.
		baiduMap.setTrafficEnabled( enabled );
	}
	
	
	//=====================================================
	//@Satellite（卫星地图）
	//-----------------------------------------------------
	public final void setSatelliteMode( boolean satellite ){
		// true selects the satellite layer and false the normal map; no other map type can be
		// chosen here.
		final int mapType = satellite ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL;			
	
		if( mapType == BaiduMap.MAP_TYPE_SATELLITE ) {
			baiduMap.setMapType( BaiduMap.MAP_TYPE_SATELLITE );//卫星地图
		}
		else {
			baiduMap.setMapType( BaiduMap.MAP_TYPE_NORMAL );//普通地图
		}
		
	}
	
	
	/**
	 * Called by ToolbarClickListener when the toolbar image is clicked; does nothing here.
	 */
	protected static void onNavigationHook(){
	}
	
	public static boolean isMarkerSelectable(){
		return false;
	}
	
	/**
	 * MapTouchListener returns this from onTouch. Returning true consumes touches on the map view,
	 * so the map itself stops receiving them.
	 */
	public boolean interceptTouch(){
		return false;
	}
	
	
	@Override
	public void setTitle( CharSequence title ){
		super.setTitle( title );
		
		// The toolbar title view is found late in onCreate, so earlier calls change only the
		// window title.
		if( toolbarTitle != null ){
			toolbarTitle.setText( title );
		}
	}
	
	private TextView toolbarTitle;
	private ImageView toolbarImage;
	private ImageView basestationImage;
	private ImageView locationImage;
	private View changeIndexLayout;
	
	
	public final LatLng getSelectedLocation(){
		// null when nothing is selected.
		return selected == null ? null : selected.position;
	}
	
	
	protected float getDefaultZoom(){
		// Zoom level applied once in onCreate; subclasses override it to start at another level.
		return 15f;
	}
	
	
	public final void setSelectedText( final String text ){
		if( selected != null ){
			// Keeps the selected item in step with the visible text, so a later showBubble shows
			// the same text.
			selected.content = text;
		}
		
		if( bubbleTextView != null ){
			bubbleTextView.setText( text );
		}
	}
	
	
	protected final void setBubbleTitleColor( final int color ){
		if( bubbleTitleView != null ){
			bubbleTitleView.setTextColor( color );
		}
	}
	
	
	public final boolean isOnScreen( LatLng p ){
		// Projects the coordinate to a screen pixel through the map projection and compares it
		// with the map view's bounds.
		final Point point = baiduMap.getProjection().toScreenLocation( p );
		return point.x >= mapView.getLeft() && point.y >= mapView.getTop()
			&& point.x <= mapView.getWidth() && point.y <= mapView.getHeight();
	}
	
	
	public final void moveToCoordinates( double lat, double lng ){
		// Uses the non-zoomIn path of animateTo, which is the 30-duration animation.
		animateTo( new LatLng( lat, lng ), false );
	}
	
	
	public final void moveToPoint( LatLng point ){
		animateTo( point, false );
	}
	
	
	public final void setZoom( final float zoom ){
		if( baiduMap != null ) {
			// Does nothing before the map exists; a NumberFormatException from the update is
			// swallowed.
			try {
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo( zoom );
				baiduMap.animateMapStatus( mapStatusUpdate );
			}catch( java.lang.NumberFormatException e ){		
			}
		}
	}
	
	
	public final void animateTo( LatLng center, boolean zoomIn ){
		if( baiduMap != null ) {
			// Ignores null and any coordinate whose latitude or longitude is below 1. That covers
			// the 0 placeholders returned by LocationPoint and the cache, and all negative
			// coordinates.
			if( center == null || center.latitude < 1 || center.longitude < 1 ) {
				return;
			}
			
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng( center );
			// zoomIn only picks which animate call runs; neither path changes the zoom level.
			if( zoomIn ) {
				baiduMap.animateMapStatus( mapStatusUpdate );
			}
			else {
				baiduMap.animateMapStatus( mapStatusUpdate, 30 );
			}
		}
	}
	
	
	public final int createAndAddMarker( LatLng location, int id, String title_TX, String Cont_TX ){
		if( location == null ) {
			// Returns -1 for a null location; otherwise the result is the list index from
			// addMarkerItem.
			return -1;
		}
		
		final MarkerInfo item = new MarkerInfo( this );
		item.position = location;
		item.title = title_TX;
		item.content   = Cont_TX;
		item.tag     = null;
		// The caller's id is stored as type, which indexOfItem and the marker's "id" extra use
		// later.
		item.type    = id;
		
		return addMarkerItem( item, defaultIcon );
	}
	
	public final int addMarker( LatLng point, int id, String title_TX, String Cont_TX ){
		return createAndAddMarker( point, id, title_TX, Cont_TX );
	}
	
	
	public final void clearMarkers(){
		if( markers != null ){
			// Does nothing before the first marker has created the list. baiduMap.clear removes
			// every overlay on the map, not only these markers.
			baiduMap.clear();
			markers.clear();
		}
	}
	
	
	public final int indexOfItem( int id ){
		if( markers != null ) {
			// Linear scan that returns the first item whose type equals id, or -1 when none match.
			for( int i = 0; i < markers.size(); i++ ) {
				final MarkerInfo item = (MarkerInfo)markers.get( i );
				if( item != null && item.type == id ) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
	
	public final MarkerInfo getItem( int index ){
		// Returns null for a negative, too large or not-yet-created index instead of throwing.
		return isInvalidIndex( index ) ? null : (MarkerInfo)markers.get( index );
	}
	
	private boolean isInvalidIndex( int index ){
		return markers == null || index < 0 || index >= markers.size();
	}
	
	//根据传进来的值，自动选择
	public final void focusIndex( int index ){
		// Out-of-range indexes are ignored silently.
		if( !isInvalidIndex( index ) ) {
			selectItem( (MarkerInfo)markers.get( index ) );
		}
	}
	
	//根据传进来的值，自动选择
	public final void selectIndex( int index ){
		if( !isInvalidIndex( index ) ) {
			// Same behaviour as focusIndex: it selects and pans to the item at a valid index.
			selectItem( (MarkerInfo)markers.get( index ) );
		}
	}
	
	//根据传进来的值，自动选择
	public final void selectItem( MarkerInfo item ){
		if( item != null ){
			// Hides the current bubble before `selected` is replaced, then shows the new one and
			// pans to it.
			hideBubble();
			
			selected = item;
			showBubble( selected );
			
			animateTo( item.position, false );
		}
	}
	
	
	//=====================================================
	//@addMarkerItem（最核心的方法在这里）
	//-----------------------------------------------------
	public final int addMarkerItem( MarkerInfo item, BitmapDescriptor icon ){
		/**
		 * 入参校验
		 */
		if( item == null || item.position == null ){
			// Rejects a null item or one without a position with -1.
			return -1;
		}
		// Returns -1 when the map was not found in onCreate, and no item is stored in that case.
		if( baiduMap == null ){
			return -1;
		}
		
		/**
		 * 初始化
		 */
		if( markers == null ){
			// The list is created lazily, so it stays null until the first marker is added.
			markers = new ArrayList<MarkerInfo>();
		}
		
		/**
		 * 所在位置
		 */
		final int index = markers.size();
		
		// ArrayList.add returns true, so this branch always runs. The index taken just before
		// equals the item's new position; for example, with 2 items already stored it is 2.
		if( markers.add( item ) ){
			/**
			 * remove
			 */
			if( item.marker != null ){
				// Re-adding an item drops its previous overlay, but its earlier list entry stays,
				// so the same item can sit at several indexes.
				item.marker.remove();
			}
			
			/**
			 * add
			 */
			final BitmapDescriptor icon1 = icon == null ? defaultIcon : icon;
			
			// A null icon falls back to defaultIcon, which is set in initBubbleView.
			final MarkerOptions overlayOptions = new MarkerOptions()
				    .position( item.position )
				    .icon( icon1 )
				    .zIndex( 0 )
				    .draggable( true );
			
			// addOverlay returns the general overlay type; marker options always yield a Marker.
			item.marker = (Marker)baiduMap.addOverlay( overlayOptions );
			
			/**
			 * Extra
			 */
			final Bundle bundle = new Bundle();
			bundle.putInt( "id", item.type );
			// MarkerClickListener reads "index" to map a tapped marker back to this list entry.
			bundle.putInt( "index", index );
			item.marker.setExtraInfo( bundle );
			
			/**
			 * return
			 */
			return index;
		}
		
		return -1;
	}
	
	
	//=====================================================
	//@selectLocation
	//-----------------------------------------------------
	public final void selectLocation( LatLng location ){
		/**
		 * 入参校验
		 */
		if( location == null ){
			// A null location leaves the current selection and bubble unchanged.
			return;
		}
		
		/**
		 * 准备
		 */
		hideBubble();
		
		/**
		 * 默认效果
		 */
		selected = new MarkerInfo( this );
		// The selection is a fresh MarkerInfo that is not added to markers, so it gets no map
		// marker and only its bubble appears.
		selected.position = location;
		showBubble( selected );
		
		/**
		 * 动画
		 */
		animateTo( location, false );
	}
	
	
	//=====================================================
	//@reverseGeocode
	//-----------------------------------------------------
	public final void reverseGeocode( LatLng location, Callback callback ) {
		/**
		 * 入参校验
		 */
		if( location == null ){
			// A null location returns without ever invoking the callback.
			return;
		}
		
		/**
		 * 初始化
		 */
		if( geoCoder == null ){
			// One GeoCoder is created on first use and reused by later calls.
			geoCoder = GeoCoder.newInstance();
		}
		
		/**
		 * 监听
		 */
		final ReverseGeocodeListener listener = new ReverseGeocodeListener();
		// Each call installs a fresh ReverseGeocodeListener on the shared GeoCoder.
		geoCoder.setOnGetGeoCodeResultListener( listener );
		// The callback is set before reverseGeoCode starts, so it is in place when a result
		// arrives.
		listener.callback = callback;
		
		/**
		 * 搜索动作
		 */
		final ReverseGeoCodeOption option = new ReverseGeoCodeOption().location( location );
		geoCoder.reverseGeoCode( option );
	}
	
	
	/**
	 * Identity match on the marker object; MarkerClickListener uses it as a fallback when the
	 * index lookup gives nothing.
	 */
	public final MarkerInfo findItemByMarker( Marker marker ){
		if( markers != null ) {
			for( int i = 0; i < markers.size(); i++ ) {
				final MarkerInfo item = (MarkerInfo)markers.get( i );
				if( item != null && item.marker == marker ) {
					return item;
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * null until initBubbleView loads the map_icon_gcoding drawable.
	 */
	private BitmapDescriptor defaultIcon = null;
	
	/**
	 * Created in initBubbleView, which only runs when the map was found; while it is null,
	 * showBubble returns false.
	 */
	protected View               bubbleView      = null;//标签布局
	protected ImageView          prevButton;
	protected ImageView          nextButton;
	protected TextView           bubbleTitleView;
	protected TextView           bubbleTextView;
	
	
	/**
	 * Package-private so MarkerClickListener can set it directly.
	 */
	MarkerInfo selected = null;//当前选中的地标条目


	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private SDKReceiver          sdkReceiver;
	
	/**
	 * Each marker's "index" extra is its position in this list.
	 */
	protected List<MarkerInfo>   markers         = null;
	
	/**
	 * Holds the last window built by showBubble; showInfoWindow shows it again.
	 */
	protected InfoWindow         infoWindow;
	
	/**
	 * Stays 0 until the last step of onCreate computes it.
	 */
	protected int                bubbleMaxWidth = 0;//标签宽度
	
	/**
	 * One listener instance is shared by every bubble click.
	 */
	private View.OnClickListener bubbleClickListener = new BubbleClickListener( this );
	
	// 缓存的定位坐标（无效时返回 null）
	private static LocationPoint cachedLocation(){
		// Both cached coordinates must be positive, otherwise the result is null. Each call builds
		// a new LocationPoint.
		return LocationCache.latitude > 0 && LocationCache.longitude > 0
			? new LocationPoint( LocationCache.latitude, LocationCache.longitude )
			: null;
	}
	
	
	/**
	 * MapTrackBase overrides this to toggle the bubble view's visibility instead.
	 */
	public void showInfoWindow(){
		if( baiduMap != null && infoWindow != null ){
			baiduMap.showInfoWindow( infoWindow );
		}
	}
	
	/**
	 * Hides whichever info window the map shows; MapTrackBase overrides it to hide its own view.
	 */
	public void hideBubble(){
		if( baiduMap != null ){
			baiduMap.hideInfoWindow();
		}
	}
	
	/**
	 * title goes to the title line, content to the text line.
	 */
	public void fillBubble( View bubbleView, MarkerInfo item ){
		/**
		 * 参数校验
		 */
		if( item == null || bubbleView == null ){
			// Without both an item and a view nothing is filled.
			return;
		}
		
		/**
		 * bubbleTitle
		 */
		if( bubbleTitleView != null ){
			bubbleTitleView.setText( item.title );
			// bubbleMaxWidth caps the line width so long text wraps inside the screen.
			bubbleTitleView.setMaxWidth( bubbleMaxWidth );
		}
		
		/**
		 * bubbleText
		 */
		if( bubbleTextView != null ){
			bubbleTextView.setText( item.content );
			bubbleTextView.setMaxWidth( bubbleMaxWidth );
		}
	}
	
	/**
	 * Returns false when there is no bubble view or item; otherwise fills the bubble, anchors it
	 * at the item's position and returns true.
	 */
	protected boolean showBubble( MarkerInfo item ){
		/**
		 * 参数校验
		 */
		if( bubbleView == null || item == null ){
			// bubbleView exists only after initBubbleView, which needs the map, so baiduMap is
			// non-null below.
			return false;
		}
		
		/**
		 * bubbleView（填写数据）
		 */
		fillBubble( bubbleView, item );
		if( bubbleTextView != null ){
			bubbleTextView.setMaxWidth( bubbleMaxWidth );
		}
		
		/**
		 * 标志窗口
		 */
		bubbleView.setVisibility( View.VISIBLE );
		// The bubble is anchored at the item's position with a y offset of -1.
		infoWindow = new InfoWindow( bubbleView, item.position, -1 );
		baiduMap.showInfoWindow( infoWindow );
		
		return true;
	}
	
	/**
	 * Empty hook; MapLocationBase overrides it to re-centre on the selection.
	 */
	protected void onRecenter(){
	}

	/**
	 * Tapping the bubble hides it.
	 */
	protected final void onBubbleClick(){
		if( bubbleView != null ){
			hideBubble();
		}
	}
	
	/**
	 * Empty hook; MapLocationBase overrides it to start locating and pan to the user.
	 */
	protected void onLocateClick( View v ){
	}
	
	protected void onPrevClick(){
	}
	
	protected void onNextClick(){
	}

	protected void resetViews(){
		// Starting state: toolbar and toolbar image hidden, location button shown, base-station
		// button hidden.
		setToolbarVisible( false );
		hideToolbarImage();
		setLocationButtonVisible( true );
		setBasestationVisible( false );
	}

	public final void hideToolbarImage(){
		if( toolbarImage != null ) {
			toolbarImage.setVisibility( View.GONE );
		}
	}
	
	/**
	 * Each visibility setter ignores a view the layout does not contain.
	 */
	public final void setToolbarVisible( final boolean visible ){
		if( changeIndexLayout != null ) {
			if( visible ) {
				changeIndexLayout.setVisibility( View.VISIBLE );
			}
			else {
				changeIndexLayout.setVisibility( View.GONE );
			}
		}
	}
	
	public final void setLocationButtonVisible( final boolean visible ){
		if( locationImage != null ) {
			if( visible ){
				locationImage.setVisibility( View.VISIBLE );
			}
			else {
				locationImage.setVisibility( View.GONE );
			}
		}
	}
	
	public final void setBasestationVisible( final boolean visible ){
		if( basestationImage != null ){
			if( visible ){
				basestationImage.setVisibility( View.VISIBLE );
			}
			else {
				basestationImage.setVisibility( View.GONE );
			}
		}
	}
	
	/**
	 * Layout passed to setContentView in onCreate; it must contain the map view with id bmapsView.
	 */
	protected abstract int getLayoutId();
	
	/**
	 * Loads the default marker icon and the bubble layout by resource name and installs the
	 * marker-click listener. It needs baiduMap to be non-null.
	 */
	protected void initBubbleView(){
		/**
		 * 默认标志
		 */
		defaultIcon = BitmapDescriptorFactory.fromResource( nortador.frame.util.ResUtils.getResourceId( this, "drawable", "map_icon_gcoding" ) );
		
		/**
		 * onMarkerClick
		 */
		baiduMap.setOnMarkerClickListener( new MarkerClickListener( this ) );
		
		/**
		 * bubbleView
		 */
		bubbleView = super.getLayoutInflater().inflate( nortador.frame.util.ResUtils.getResourceId( this, "layout", "map_popview" ), null );
		
		/**
		 * LayoutParams
		 */
		ViewGroup.LayoutParams lp = bubbleView.getLayoutParams();
		
		// The view was inflated without a parent, so it can lack layout params; both branches end
		// with wrap-content size.
		if( lp == null ) {
			lp = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		}
		else {
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		
		bubbleView.setLayoutParams( lp );
		
		/**
		 * 自动测量
		 */
		bubbleView.measure( 0, 0 );
		
		/**
		 * 隐藏，可点击
		 */
		bubbleView.setVisibility( View.GONE );
		// Clickable so taps reach bubbleClickListener instead of passing through to the map.
		bubbleView.setClickable( true );
		
		/**
		 * bubbleTitle
		 */
		bubbleTitleView = (TextView)bubbleView.findViewById( nortador.frame.util.ResUtils.getResourceId( this, "id", "map_bubbleTitle" ) );
		
		/**
		 * bubbleText
		 */
		bubbleTextView = (TextView)bubbleView.findViewById( nortador.frame.util.ResUtils.getResourceId( this, "id", "map_bubbleText" ) );
		
		/**
		 * onClick
		 */
		bubbleView.setOnClickListener( bubbleClickListener );
	}
	
	@Override
	public void onBackPressed(){
		// Inside a parent activity, back is handled by the parent.
		if( getParent() != null ){
			getParent().onBackPressed();
		}
		else{
			super.onBackPressed();
		}
	}
	
	/**
	 * Order matters here: the no-title request comes before setContentView, and the views are
	 * looked up only after the content is set.
	 */
	@Override
	public void onCreate( Bundle bundle ){
		super.onCreate( bundle );
		
		/**
		 * 样式
		 */
		requestWindowFeature( android.view.Window.FEATURE_NO_TITLE );
		
		/**
		 * this
		 */
		setContentView( getLayoutId() );
		
		/**
		 * 地图 SDK 的错误广播
		 */
		final IntentFilter iFilter = new IntentFilter();
		// The receiver matches these same action strings to choose its toast.
		iFilter.addAction( "permission check error" );
		iFilter.addAction( "network error" );
		sdkReceiver = new SDKReceiver();
		registerReceiver( sdkReceiver, iFilter );
		
		/**
		 * 获取MapView
		 */
		mapView = (MapView)findViewById( nortador.frame.util.ResUtils.getResourceId( this, "id", "bmapsView" ) );
		
		if( mapView != null ) {
			// baiduMap stays null when the layout has no bmapsView, and most map calls then do
			// nothing.
			baiduMap = mapView.getMap();
		}
		
		/**
		 * 实例化
		 */
		if( baiduMap != null ) {
			baiduMap.setMyLocationEnabled( true );
			
			// Pans to the last cached position when one is valid; a pan is requested before the
			// zoom.
			if( cachedLocation() != null ){
				animateTo( cachedLocation().point, false );
			}
			
			/**
			 * zoom
			 */
			setZoom( getDefaultZoom() );
			
			// MapLoadedListener flips mapLoaded once the map finishes loading.
			baiduMap.setOnMapLoadedCallback( new MapLoadedListener( this ) );
			
			
			/**
			 * bubbleView
			 */
			if( baiduMap != null ){
				initBubbleView();
			}
			
		}
		
		mapView.setOnTouchListener( new MapTouchListener( this ) );
		

		// Toolbar views are looked up by name; any the layout lacks come back null and are guarded
		// below.
		toolbarTitle      = (TextView)nortador.frame.util.ResUtils.findViewByName( this, "tvName" );
		
		final View backButton = nortador.frame.util.ResUtils.findViewByName( this, "btnBack" );
		if( backButton != null ) {
			backButton.setOnClickListener( new BackClickListener( this ) );
		}
		
		toolbarImage      = (ImageView)nortador.frame.util.ResUtils.findViewByName( this, "imgToolbar" );
		basestationImage  = (ImageView)nortador.frame.util.ResUtils.findViewByName( this, "imgBasestation" );
		locationImage     = (ImageView)nortador.frame.util.ResUtils.findViewByName( this, "imglocation" );
		changeIndexLayout = nortador.frame.util.ResUtils.findViewByName( this, "lay_ChangeIndex" );
		prevButton        = (ImageView)nortador.frame.util.ResUtils.findViewByName( this, "imgPrev" );
		nextButton        = (ImageView)nortador.frame.util.ResUtils.findViewByName( this, "imgNext" );
		
		if( toolbarImage != null ){
			toolbarImage.setOnClickListener( new ToolbarClickListener( this ) );
		}
		
		if( basestationImage != null ) {
			basestationImage.setOnClickListener( new ViewClickListener( this ) );
		}
		
		if( locationImage != null ) {
			locationImage.setOnClickListener( new RecenterClickListener( this ) );
		}
		
		if( prevButton != null ) {
			prevButton.setOnClickListener( new PrevClickListener( this ) );
		}
		
		if( nextButton != null ) {
			nextButton.setOnClickListener( new NextClickListener( this ) );
		}
		
		// Runs after the lookups, so the initial visibilities apply to the views just found.
		resetViews();
		
		
		// Bubble width is the screen width minus the value CommonUtils.dpToPx gives for 16.
		bubbleMaxWidth = nortador.frame.util.CommonUtils.getScreenWidth( getWindow() ) - nortador.frame.util.CommonUtils.dpToPx( this, 16 );//标签最大宽度，与屏幕宽度的差
	}
	
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver( sdkReceiver );
		
		/**
		 * MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
		 */
		if( mapView != null ) {
			// The MapView is destroyed before the activity's own teardown.
			mapView.onDestroy();
		}
		
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		/**
		 * MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		 */
		if( mapView != null ) {
			mapView.onPause();
		}
		
		super.onPause();
	}
	
	
	@Override
	protected void onResume() {
		/**
		 * MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		 */
		if( mapView != null ) {
			mapView.onResume();
		}
		
		super.onResume();
	}
	
	
	/**
	 * Static receiver that turns the map SDK's key-check and network error broadcasts into toasts.
	 */
	public static class SDKReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			// Logs every action received, including ones that show no toast.
			Log.d(MapBase.TAG, "action: " + s);
			if (s.equals("permission check error")) {
				nortador.frame.util.CommonUtils.showToast(context, "地图 key 验证出错! 请在检查 key 设置");

			} else if (s.equals("network error")) {
				nortador.frame.util.CommonUtils.showToast(context, "网络出错");
			}
		}
	}
}
