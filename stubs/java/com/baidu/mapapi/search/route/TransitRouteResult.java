// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Only driving routes are planned by the stand-in; this result type is never made. */
public class TransitRouteResult extends SearchResult {
}
