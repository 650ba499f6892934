/*
 * Draws a recorded track on the map. Callers add points with addTrackPoint and may set start and
 * end items. drawRoute then adds the start and end markers with asset icons, replaces the polyline
 * overlay and pans to the start. The bubble is a child view of the MapView placed by
 * MapViewLayoutParams instead of an InfoWindow, so showing and hiding only toggle its visibility.
 * addTrackMarker adds markers whose ids come from a running counter.
 */
package nortador.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class MapTrackBase extends MapLocationBase {
	private MarkerInfo        startItem = null;   // 起点
	private MarkerInfo        endItem   = null;   // 终点
	/**
	 * clearTrack does not reset this counter, so ids keep rising across tracks.
	 */
	private int               markerCount = 0;    // 计数
	private List<LatLng>      trackPoints = new ArrayList<LatLng>();
	
	/**
	 * Holds the polyline drawn by the last drawRoute; it is removed before a new one is drawn.
	 */
	private PolylineOverlayManager routeOverlay = null;
	
	private BitmapDescriptor  startIcon = null;
	private BitmapDescriptor  endIcon   = null;
	
	
	/**
	 * Acts only when points exist. Start and end items and their markers are kept.
	 */
	public final void clearTrack(){
		if( trackPoints != null && trackPoints.size() != 0 ){
			if( routeOverlay != null ){
				routeOverlay.removeFromMap();
			}
			trackPoints.clear();
		}
	}
	
	public final LatLng getStartLocation(){
		// Prefers an explicit start item, then the first track point, else null.
		return startItem != null ? startItem.position : trackPoints.size() > 0 ? trackPoints.get( 0 ) : null;
	}
	
	@Override
	protected final boolean showBubble( MarkerInfo item ){
		/**
		 * 入参校验
		 */
		if( bubbleView == null || item == null ){
			return false;
		}
		
		/**
		 * bubbleView
		 */
		fillBubble( bubbleView, item );
		if( bubbleTextView != null ){
			bubbleTextView.setMaxWidth( bubbleMaxWidth );
		}
		
		/**
		 * LayoutParams
		 */
		final MapViewLayoutParams mapLp = new MapViewLayoutParams.Builder()
			.position( item.position )
			.yOffset( -1 )// bubbleView在指定位置的偏移量
			.layoutMode( MapViewLayoutParams.ELayoutMode.mapMode )
			.width( android.view.ViewGroup.LayoutParams.WRAP_CONTENT )
			.height( android.view.ViewGroup.LayoutParams.WRAP_CONTENT )
			.build();
		// Works only because initBubbleView added bubbleView to the MapView, whose layout it
		// repositions at the item.
		mapView.updateViewLayout( bubbleView, mapLp );
		bubbleView.setVisibility( View.VISIBLE );//显示
		
		return true;
	}
	
	@Override
	public final void showInfoWindow(){
		// Shows the bubble at its last layout position.
		if( bubbleView != null ){
			bubbleView.setVisibility( View.VISIBLE );
		}
	}
	
	@Override
	public final void hideBubble(){
		if( bubbleView != null ){
			bubbleView.setVisibility( View.GONE );//隐藏
		}
	}
	
	@Override
	protected final void initBubbleView() {
		/**
		 * super
		 */
		super.initBubbleView();
		
		/**
		 * addView
		 */
		mapView.addView( bubbleView );
		bubbleView.setFocusable( true );
	}
	
	@Override
	public void onCreate( Bundle bundle ){
		super.onCreate( bundle );
		
		/**
		 * 起点、终点图标
		 */
		startIcon = BitmapDescriptorFactory.fromAssetWithDpi( "Icon_start.png" );//从asset中获取图片
		// The icons are loaded after super.onCreate; before that they are null and addMarkerItem
		// falls back to defaultIcon.
		endIcon = BitmapDescriptorFactory.fromAssetWithDpi( "Icon_end.png" );
	}

	
	public final void setStartPoint( LatLng point, String title_TXT, String Cont_TXT ) {
		/**
		 * 入参校验
		 */
		if( point == null ){
			return;
		}
		
		/**
		 * 初始化
		 */
		if( startItem == null ){
			// The item is created once and reused, so later calls overwrite its fields.
			startItem = new MarkerInfo( this );
		}
		
		startItem.position = point;
		startItem.title = title_TXT;
		startItem.content = Cont_TXT;
	}
	
	public final void setEndPoint( final LatLng point, String title_TXT, String Cont_TXT) {
		/**
		 * 入参校验
		 */
		if( point == null ){
			return;
		}
		
		/**
		 * 初始化
		 */
		if( endItem == null ){
			// Same reuse as the start item.
			endItem = new MarkerInfo( this );
		}
		
		endItem.position = point;
		endItem.title = title_TXT;
		endItem.content = Cont_TXT;
	}
	
	public final void addTrackPoint( LatLng point ){
		/**
		 * 入参校验
		 */
		if( point == null ){
			return;
		}
		
		// Points are kept in call order; drawRoute uses the first and last as default start and
		// end.
		trackPoints.add( point );
	}
	
	public final void addTrackMarker( LatLng location, String title_TX, String Cont_TX ){
		/**
		 * 入参校验
		 */
		if( location == null ){
			return;
		}
		
		/**
		 * 以计数作为标志 id
		 */
		super.addMarker( location, markerCount, title_TX, Cont_TX );
		// Counter goes up after each add, so the first marker gets id 0 and the next id 1.
		markerCount++;
	}
	
	public final void drawRoute() {
		/**
		 * 验证
		 */
		if( trackPoints == null || trackPoints.size() == 0 ) {
			// Nothing is drawn with no points or no map.
			return;
		}
		
		if( baiduMap == null ) {
			return;
		}
		
		
		/**
		 * 起点
		 */
		if( startItem == null ) {
			// Without an explicit start, the first point becomes the start titled 起点.
			setStartPoint( trackPoints.get( 0 ), "起点", null );
		}
		if( startItem != null ) {
			// Each drawRoute re-adds the start item. addMarkerItem removes its old marker, but the
			// item appears again in the markers list.
			super.addMarkerItem( startItem, startIcon );
		}
		
		/**
		 * 终点
		 */
		if( endItem == null && trackPoints.size() > 1 ) {
			// An end marker is only inferred with at least 2 points; one point gives only a start.
			setEndPoint( trackPoints.get( trackPoints.size() - 1 ), "终点", null );
		}
		if( endItem != null ) {
			super.addMarkerItem( endItem, endIcon );
		}
		
		/**
		 * 轨迹
		 */
		if( routeOverlay != null ) {
			// The previous polyline is removed so repeated calls don't stack lines.
			routeOverlay.removeFromMap();
		}
		
		routeOverlay = new PolylineOverlayManager( baiduMap );
		routeOverlay.setPoints( trackPoints );
		routeOverlay.addToMap();
		
		/**
		 * 移动到
		 */
		if( startItem != null ) {
			// Pans to the start through the zoomIn path.
			animateTo( startItem.position, true );
		}
	}
	
	public final void selectEnd(){
		if( endItem != null ){
			// Goes through selectItem, which calls this class's hideBubble and showBubble
			// overrides.
			super.selectItem( endItem );
		}
	}
}
