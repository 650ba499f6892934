// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static class DrivingStep {
        List<LatLng> wayPoints;
        int distance;
        int duration;
        String instructions;

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        public int getDistance() {
            return distance;
        }

        public int getDuration() {
            return duration;
        }

        public String getInstructions() {
            return instructions;
        }
    }

    /** A route of the one step. */
    void setRoute(DrivingStep step) {
        distance = step.distance;
        duration = step.duration;
        steps = java.util.Collections.singletonList(step);
    }
}
