// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map.offline;

/** Local state of one package: status 1 downloading, 3 paused, 4 finished; ratio in percent. */
public class MKOLUpdateElement {
    public int cityID;
    public int ratio;
    public boolean update;
    public int serversize;
    public int status;
}
