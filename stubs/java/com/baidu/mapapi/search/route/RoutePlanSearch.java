// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;

/**
 * Plans a driving route without road data: one straight step from start to end, its length the
 * distance between them and its time that length at SPEED_KMH, under every policy. A missing end
 * is answered with AMBIGUOUS_ROURE_ADDR. Answers come on the main looper.
 */
public class RoutePlanSearch {
    public static final int SPEED_KMH = 60;

    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
        } else {
            LatLng from = option.from.location;
            LatLng to = option.to.location;
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
            // One straight segment takes the place of the road route that the Baidu SDK gets from
            // its online routing service, under every policy.
            step.wayPoints = Arrays.asList(from, to);
            step.distance = (int) Math.round(DistanceUtil.getDistance(from, to));
            step.duration = (int) Math.round(step.distance * 3.6 / SPEED_KMH);
            step.instructions = String.format("行驶%.1f公里到达终点", step.distance / 1000f);
            DrivingRouteLine line = new DrivingRouteLine();
            line.setRoute(step);
            result.routeLines = Collections.singletonList(line);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
