/*
 * Calls pollLocation on ui_Gps_BaiduMap about once a second until the screen's paused flag becomes
 * true.
 */
package nortador.lbmp;

/**
 * 后台轮询线程，每秒执行一次
 *
 */
final class PollingThread extends Thread {
	final ui_Gps_BaiduMap owner;

	PollingThread(final ui_Gps_BaiduMap owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		while (!owner.paused) {
			try {
				owner.pollLocation();

				// Interruption is swallowed; only paused stops the loop.
				sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}
}
