// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** The map state of one MapView, kept in memory: type, layers, overlays, info window, status. */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    final MapView view;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    private final Projection projection = new Projection(this);
    LatLng center = new LatLng(0, 0);
    float zoom = 12f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private boolean loaded;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * Only stored in this stub, which draws no tiles, layers or info windows, unlike the real
     * BaiduMap, which renders the chosen map type, the traffic layer, the user's location and the
     * info window.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public Projection getProjection() {
        return projection;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        update.applyTo(this);
        view.requestLayout();
    }

    /** Applied at once; there is no animation to time. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        animateMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay (markers, lines). */
    public void clear() {
        overlays.clear();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** The callback runs on the main looper once the MapView has been laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) {
            postLoaded();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            postLoaded();
        }
    }

    private void postLoaded() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedCallback != null) {
                    mapLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    /**
     * A tap at view pixel (x, y): the topmost marker (highest zIndex, then latest) whose icon,
     * drawn with its bottom centre on the marker's point and taken as at least minSize pixels
     * square, covers the tap is clicked.
     */
    boolean tap(int x, int y, int minSize) {
        Marker hit = null;
        for (Overlay o : overlays) {
            if (!(o instanceof Marker)) {
                continue;
            }
            Marker m = (Marker) o;
            if (m.markerOptions.position == null || (hit != null && m.markerOptions.zIndex < hit.markerOptions.zIndex)) {
                continue;
            }
            Bitmap icon = m.markerOptions.icon == null ? null : m.markerOptions.icon.load(view.getContext());
            int w = Math.max(minSize, icon == null ? 0 : icon.getWidth());
            int h = Math.max(minSize, icon == null ? 0 : icon.getHeight());
            Point p = projection.toScreenLocation(m.markerOptions.position);
            if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y) {
                hit = m;
            }
        }
        return hit != null && markerClickListener != null && markerClickListener.onMarkerClick(hit);
    }
}
