// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
