/*
 * A thread that uploads the handler's crashLog and shows a crash toast. Looper.prepare lets it
 * make a Toast off the main thread, and Looper.loop keeps it alive until the process is killed.
 */
package nortador.frame.util;

import android.os.Looper;
import android.widget.Toast;

/**
 * 错误信息通知(方便把Toast显示出来)
 * @see CrashHandler
 */
final class CrashNotifier extends Thread {
	
	final CrashHandler crashHandler;
	
	CrashNotifier(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		// 提交报告
		crashHandler.uploadReport(crashHandler.crashLog);
		Toast.makeText(crashHandler.context, 
				"很抱歉, 程序出现异常即将退出. 正在发送错误报告...", 
				Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
