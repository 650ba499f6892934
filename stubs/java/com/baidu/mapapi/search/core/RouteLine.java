// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.search.core;

import java.util.List;

/** A planned route: its length in metres, its time in seconds and its steps. */
public class RouteLine<T> {
    protected int distance;
    protected int duration;
    protected List<T> steps;

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
