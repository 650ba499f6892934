// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    /** type 0: download progress of the city whose id is state (see MKOfflineMap.start). */
    void onGetOfflineMapState(int type, int state);
}
