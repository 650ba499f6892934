/*
 * Keeps a single updater in a static field, refreshes its context on each call, and offers static
 * entry points for checking and for resolving the package path.
 */
package nortador.update;

import android.content.Context;

import nortador.frame.base.Callback;
import nortador.friend.AppUtils;

public final class UpdateManager extends UpdateBase {

	public static UpdateManager instance = null;

	/** 构造函数 */
	private UpdateManager(Context context) {
		super(context);
	}

	/** 获取可用安装包路径(apk文件名) */
	public static String getApkPath(Context context) {
		if (instance == null)
			instance = new UpdateManager(context);
		else
			instance.context = context;
		// Before any check versionInfo is null, so this falls back to the short package name under
		// apkDirectory.
		return instance.resolveApkFile();
	}

	/** 检查版本更新 */
	public static void checkUpdate(Context context, boolean showMessage, Callback callback) {
		if (instance == null)
			instance = new UpdateManager(context);
		else
			instance.context = context;

		// While states 2 to 4 hold, a new check is refused and the caller's callback receives
		// null.
		synchronized (AppUtils.lock) {
			if (instance.isDownloading()) {
				if (callback != null)
					callback.exec(null);
				return;
			}
		}

		// 显示版本更新信息
		instance.completeCallback = callback;
		instance.startCallback = null;
		// The caller's callback serves as the completion callback for the whole flow, and versions
		// are read with the JSON parser.
		instance.checkForUpdate(showMessage, new VersionJsonParser(context));
	}
}
