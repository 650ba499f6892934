/*
 * Schedules callbacks on a context's main looper. post delays one by STEP_MILLIS through a new
 * Handler, and run hands one to CallbackHandler.send at once.
 */
package nortador.frame.base;

import android.content.Context;
import android.os.Handler;

/**
 * 在界面线程执行的步进任务。
 */
public final class TaskRunner {
	/** 步进间隔（毫秒） */
	public static final int STEP_MILLIS = 1000;

	/** 一个步进间隔后在 context 的界面线程以 data 调用 callback。 */
	public static void post(Context context, Object sender, final Object data, final Callback callback) {
		// Each call builds its own Handler on the main looper, so the delayed call reaches the UI
		// thread from any caller thread; the callback runs once, after 1000 ms.
		new Handler(context.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				callback.exec(data);
			}
		}, STEP_MILLIS);
	}

	/** 立即在界面线程调用 callback，参数为 CallbackMessage。 */
	public static void run(Context context, Object data, String tag, Callback callback) {
		CallbackHandler.send(context, data, tag, callback);
	}
}
