/*
 * Extends BMapApiApp so that, after its usual start-up, crash reports are posted to the local
 * machine.
 */
package nortador.map;

import nortador.frame.util.CrashHandler;

/**
 * The host's setting under Robolectric, which takes this class in place of the manifest's
 * application: crash reports go to this machine, not to the fixed address the code names.
 */
public class TestBMapApiApp extends BMapApiApp {
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().setReportUrl("http://127.0.0.1/crash/post.htm");
	}
}
