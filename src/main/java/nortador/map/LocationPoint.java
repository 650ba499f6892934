/*
 * Geographic point holding a map LatLng. It has helpers to build one from raw or GPS coordinates
 * and to compute great-circle distance in kilometres.
 */
package nortador.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * 地理坐标点
 */
public final class LocationPoint {
	public LatLng point = null; 
	
	
	/**
	 * @return distance（公里）
	 */
	public static double distanceKm( double lat1, double lon1, double lat2, double lon2 ) {
		// Distance comes from the haversine formula on a sphere of this radius in kilometres. For
		// example, (0,0) to (0,1) gives about 111.19 km.
		final double ra = 6371D;  //取平均半径
		
		double DLa = ( lat2 - lat1 ) * Math.PI / 180D;
		double DLo = ( lon2 - lon1 ) * Math.PI / 180D;

		double work1 = Math.sin( DLa / 2D ) * Math.sin( DLa / 2D ) + Math.cos( Math.PI * lat1 / 180D ) * Math.cos( Math.PI * lat2 / 180D ) * Math.sin( DLo / 2D ) * Math.sin( DLo / 2D );
		// The atan2 form stays accurate for both very small and near-antipodal separations.
		double distance = 2D * Math.atan2( Math.sqrt( work1 ), Math.sqrt( 1D - work1 ) ) * ra;
		
		return distance;
	}
	
	/**
	 * 根据GPS坐标,转换为百度地图对应的坐标
	 */
	public static LocationPoint fromGps( double latitude, double longitude ){
		// Converts a GPS (WGS-84) coordinate into the map SDK's own coordinate system before
		// wrapping it.
		final CoordinateConverter converter = new CoordinateConverter();
		converter.from( CoordinateConverter.CoordType.GPS );
		converter.coord( new LatLng( latitude, longitude ) );
		final LatLng desLatLng = converter.convert();
		return of( desLatLng );
	}
	
	public final double getLatitude(){
		// Returns 0 when no point is held, so callers that ignore values below 1 treat it as
		// absent.
		return point == null ? 0 : point.latitude;
	}
	
	public final double getLongitude(){
		return point == null ? 0 : point.longitude;
	}
	
	/**
	 * 将百度地图坐标包装为 LocationPoint
	 */
	public static LocationPoint of( LatLng position ){
		return new LocationPoint( position );
	}
	
	public LocationPoint( double latitude, double longitude ){
		point = new LatLng( latitude, longitude );
	}
	
	public LocationPoint( LatLng point ){
		this.point = point;
	}
}
