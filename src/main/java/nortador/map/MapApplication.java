/*
 * Base application that records itself in a static field, installs the crash handler at startup
 * and saves the cached location on termination.
 */
package nortador.map;

import nortador.frame.base.ContextCommon;
import nortador.frame.util.CrashHandler;

public abstract class MapApplication extends ContextCommon {
	private static MapApplication instance3 = null;

	@Override
	public void onCreate() {
		super.onCreate();
		
		instance3 = this;
		
		final CrashHandler handler = CrashHandler.getInstance();
		// The handler gets this application as its context before its report target is set.
		handler.init(this);
		handler.setReportUrl("http://203.0.113.10:9996/post.htm");
	}

	@Override
	public void onTerminate() {
		// Saves the cached location before the superclass tears down.
		LocationCache.save();
		super.onTerminate();
	}	
}
