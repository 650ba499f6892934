// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi;

import android.content.Context;

/** Nothing here needs setting up: the stand-in map has no engine, key or network. */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
