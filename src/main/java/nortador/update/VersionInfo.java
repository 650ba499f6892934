/*
 * Holds the current and server version strings from one check and derives whether a newer version
 * exists and whether updating is required.
 */
package nortador.update;

import android.content.Context;

/** 版本信息 */
public final class VersionInfo {

	public Context context;

	public VersionInfo(Context context) {
		this.context = context;
	}

	/** 当前版本号 */
	public String currentVersion;

	/** 服务器上最新的版本号 */
	public String latestVersion;

	/** 服务器上的最低版本号 */
	public String minVersion;

	/** 发布时间 */
	public String time;

	/** 更新说明 */
	public String remark;

	/** 新版本安装包文件名 */
	public String apkName;

	/** 是否需要强制更新 */
	public final boolean isForced() {
		// A missing current version is always forced. A missing minVersion gives false, because
		// isVersionOlder returns false for null.
		if (currentVersion == null)
			return true;
		if (currentVersion.equalsIgnoreCase(minVersion))
			return false;
		return UpdateBase.isVersionOlder(currentVersion, minVersion);
	}

	/** 是否存在新的版本 */
	public final boolean hasNewerVersion() {
		return UpdateBase.isVersionOlder(currentVersion, latestVersion);
	}

}
