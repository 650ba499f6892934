/*
 * Initializes the map SDK after the base application's startup and shows a toast instead of
 * crashing when that initialization fails.
 */
package nortador.map;

import com.baidu.mapapi.SDKInitializer;

import nortador.frame.util.CommonUtils;

/**
 * Application 类
 */
public class BMapApiApp extends MapApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		
		try {
			// Runs after super.onCreate, so the crash handler installed by MapApplication is
			// already active when the SDK starts.
			SDKInitializer.initialize(this);
		}
		catch (Exception e) {
			e.printStackTrace();
			CommonUtils.showToast(this, "地图初始化失败");
		}
	}
}
