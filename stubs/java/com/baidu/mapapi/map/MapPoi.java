// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map;

/** A point of interest drawn on the base map; the stand-in map draws none, so none is ever tapped. */
public final class MapPoi {
}
