/*
 * Drives an app self-update: it fetches a version description, decides what to offer, and then
 * downloads, verifies and installs the package. checkForUpdate starts an asynchronous fetch, and
 * ContentCallback stores the parsed VersionInfo before calling startUpdateFlow. That method sets a
 * state and shows a dialog whose listeners carry on. The int state, from 0 idle to 6 failed, is
 * shared with those listeners and read by the is* checks. The download path and progress dialog
 * are static and shared by all instances, and completeCallback reports every ending.
 */
package nortador.update;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;
import nortador.frame.net.HttpUtil;
import nortador.frame.net.ProgressListener;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateUtils;
import nortador.frame.config.ServerConfig;
import nortador.ui.YxdAlertDialog;
import nortador.ui.YxdProgressDialog;

import java.util.Arrays;

public abstract class UpdateBase {

	public static String updateTitle = "更新";
	/**
	 * This is the local file that the package is downloaded to and installed from, and every
	 * constructor call sets it again.
	 */
	static String apkDownloadPath = null;
	/**
	 * Only one progress dialog is in use; the listeners cancel it before replacing it or
	 * finishing.
	 */
	static Dialog progressDialog = null;

	// ///////////////////////////////////////////////////////////////////////////////
	// 创建进度显示

	public static Dialog createProgressDialog(Context context, String message) {
		return new YxdProgressDialog(context, message, true);
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 成员变量

	public Context context = null;
	/**
	 * A new task is created on each download click, and its label carries the latest progress text
	 * to ProgressMessageCallback.
	 */
	CallbackRequest downloadTask = null;

	public UpdateBase(Context context) {
		this.context = context;
		apkDownloadPath = CommonUtils.getSdCardPath(null) + "/download/"
				+ CommonUtils.getShortPackageName(context) + ".apk";
		// Derives apkDirectory from the configured check URL, so resolveApkFile works even before
		// any check.
		updateApkDirectory();
	}

	public Callback startCallback;
	public Callback completeCallback;
	public ProgressListener progressListener;

	/**
	 * True for states 2 to 4: downloading, downloaded or installing.
	 */
	public final boolean isDownloading() {
		return state > 1 && state < 5;
	}

	/**
	 * True only before a download starts; the dismiss listeners rely on it so that completion is
	 * not reported by both a dismissal and a button path.
	 */
	public final boolean canSkip() {
		return state < 2;
	}

	/** 是否正在检测或开始下载 */
	public final boolean isInProgress() {
		return state == 2 || state == 1;
	}

	/** 版本检测是否已结束(已下载、完成或失败) */
	public final boolean isChecked() {
		return state > 1;
	}

	/** 是否处于未开始或已完成状态 */
	public final boolean isIdle() {
		// Because && binds before ||, this holds for 0, for 5 and for any value above 6.
		return state == 0 || state > 4 && state != 6;
	}

	/**
	 * Returns whether a fetch or an update dialog was started; the outcome arrives through
	 * completeCallback.
	 */
	public final boolean checkForUpdate(boolean showMessage, VersionParser parser) {
		// Without a parser nothing can be read, so completion is reported with null at once.
		if (parser == null) {
			if (completeCallback != null)
				completeCallback.exec(null);
			return false;
		}
		// When DateUtils reports the last check and now as the same minute, the stored result is
		// reused without fetching.
		if (versionInfo != null
				&& DateUtils.isSameMinute(System.currentTimeMillis(), lastCheckTime))
			return startUpdateFlow(showMessage, null);
		// 获取服务器上的版本更新信息
		String verCheckUrl = updateApkDirectory();
		if (TextUtils.isEmpty(verCheckUrl)) {
			if (completeCallback != null)
				completeCallback.exec(null);
			return false;
		}
		// ContentCallback later stores the parsed info and calls startUpdateFlow.
		if (CommonUtils.isNetworkAvailable(context)) {
			HttpUtil.fetchAsync(context, verCheckUrl,
					new ContentCallback(this, parser, showMessage));
			return true;
		}
		// With no network available, no fetch starts and false is returned.
		return false;
	}

	/** 是否存在新的版本 */
	public final boolean isUpdateRequired() {
		return versionInfo != null ? versionInfo.hasNewerVersion() : false;
	}

	/** 是否需要强制更新 */
	public final boolean isForceUpdate() {
		return versionInfo != null ? versionInfo.isForced() : false;
	}

	/** 获取可升级的版本号 */
	public final String getLatestVersion() {
		return versionInfo != null ? versionInfo.latestVersion : null;
	}

	/** 获取更新备注信息 */
	public final String getRemark() {
		return versionInfo != null ? versionInfo.remark : null;
	}

	/** 0未开始; 1检测; 2下载; 3下载完成; 4安装; 5完成; 6失败 */
	public int state = 0;
	/**
	 * Set at the start of each update flow and compared by checkForUpdate's same-minute reuse.
	 */
	private long lastCheckTime = 0; // 最后一次检测时间

	private long lastProgressTime = 0; // 最后一次显示进度的时间

	private String apkDirectory = null;
	/**
	 * Stays null until a fetch is parsed, and is null again when parsing fails; ContentCallback
	 * writes it.
	 */
	VersionInfo versionInfo = null;

	// ///////////////////////////////////////////////////////////////////////////////
	// 显示进度的消息文本

	protected final void showProgressMessage(String message) {
		// Text is updated at most once per 30 ms; a message arriving sooner is dropped, not
		// queued.
		if (System.currentTimeMillis() - lastProgressTime > 30) {
			lastProgressTime = System.currentTimeMillis();
			// The exact class check means a subclass of YxdProgressDialog would not be updated.
			if (progressDialog != null && progressDialog.getClass() == YxdProgressDialog.class)
				((YxdProgressDialog) progressDialog).updateMsg(message);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// state 下载更新

	/** 是否已经下载当前的安装包 */
	final boolean isApkDownloaded() {
		// Requires versionInfo to be non-null. A file counts as current only if its package name
		// matches this app ignoring case, its version name equals latestVersion exactly, and its
		// signatures match the installed app.
		if (CommonUtils.fileExists(apkDownloadPath)) {
			String packageName = CommonUtils.getArchivePackageName(context, apkDownloadPath);
			if (packageName != null && packageName.equalsIgnoreCase(context.getPackageName())) {
				String apkVerName = CommonUtils.getArchiveVersionName(context, apkDownloadPath);
				if (apkVerName != null && apkVerName.equals(versionInfo.latestVersion)
						&& hasInstalledSignature(context, apkDownloadPath))
					return true;
			}
		}
		return false;
	}

	/** 安装包的包名与签名是否与当前已安装的应用一致 */
	private static boolean hasInstalledSignature(Context context, String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			// Fails for an unreadable or unsigned file, or for a package with another name.
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName))
				return false;
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same signatures in the same order.
			return installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			// Any exception counts as a mismatch.
			return false;
		}
	}

	/** 启动更新流程 */
	boolean startUpdateFlow(boolean showMessage, Callback callback) {
		// Marks the checking state and stamps the time used for same-minute reuse.
		state = 1;
		lastCheckTime = System.currentTimeMillis();

		// When CommonUtils.startTime is earlier than now, only an expiry dialog with an update
		// button is shown, and the normal checks are skipped.
		boolean ignore = false;
		// 软件有效期检测
		if (CommonUtils.startTime < System.currentTimeMillis()) {
			ignore = true;
			DownloadClickListener listener = new DownloadClickListener(this);
			listener.callback = callback;
			listener.showMessage = showMessage;
			YxdAlertDialog dialog = new YxdAlertDialog.Builder(context).setTitle("更新提示")
					.setMessage("本软件已经过期，请点击立即更新下载新版本。").setPositiveButton("立即更新", listener)
					.create();
			dialog.setOnDismissListener(new CallbackDismissListener(this));
			dialog.show();
		}
		// Completion is reported with null immediately, without waiting for that dialog.
		if (ignore) {
			if (completeCallback != null)
				completeCallback.exec(null);
			return true;
		}

		// Computed before the null check because resolveApkFile copes with a missing versionInfo.
		String apkPath = resolveApkFile();
		// Each branch up to the final else sets an end state, optionally tells the user, and then
		// falls through to report completion with this updater and return false.
		if (versionInfo == null) {
			state = 6;
			if (showMessage) {
				new YxdAlertDialog.Builder(context)
						.setTitle(updateTitle)
						.setMessage(
								"检测更新失败，请稍候再试。\n\n提示：如果您的软件出现异常，且不能自动更新，请手动到我们官方网站下载更新。\n网址："
										+ ServerConfig.downloadUrl)
						.setNeutralButton("打开网站", new WebsiteClickListener(this)).show();
			}
		} else if (!versionInfo.hasNewerVersion()) {
			state = 5;
			if (showMessage) {
				YxdAlertDialog.MsgBox(context, updateTitle, "您的软件已经是最新版本.");
			}
		} else if (TextUtils.isEmpty(apkPath)) { // 服务器更新配置(json)中不包含可下载地址
			state = 6;
			if (showMessage) {
				YxdAlertDialog.MsgBox(context, updateTitle, "服务器更新配置中无下载地址.");
			}
		} else if (!CommonUtils.isNetworkAvailable(context)) {
			state = 6;
			if (showMessage) {
				YxdAlertDialog.MsgBox(context, updateTitle, "更新失败，网络异常请稍候再试.");
			}
		} else {
			// Only this branch hands the flow to a dialog, whose listeners then report completion.
			DownloadClickListener listener = new DownloadClickListener(this);
			listener.callback = callback;
			listener.showMessage = showMessage;
			listener.downloadUrl = apkPath;

			boolean apkDownloaded = isApkDownloaded();

			String message;
			if (apkDownloaded)
				message = "已经为你准备好新版本的安装包。";
			else
				message = "有新的版本可以下载。";
			// For example, a current version of 1.0 with a minimum of 1.1 is forced: the red
			// notice is added and no later button is offered.
			if (versionInfo.isForced())
				message += "<br><font color='#ff0000'><b>注：</b>您现在的版本必须更新后才能正常使用。</font>";
			message += "<br><b>当前版本：</b>" + versionInfo.currentVersion;
			message += "<br><b>最新版本：</b>" + versionInfo.latestVersion;
			if (versionInfo.time != null && versionInfo.time.length() > 0) {
				message += "<br><b>发布时间：</b>" + versionInfo.time;
			}
			if (!TextUtils.isEmpty(versionInfo.remark)) {
				message += "<br><b>更新内容：</b><br>" + versionInfo.remark;
			}

			YxdAlertDialog.Builder builder = new YxdAlertDialog.Builder(context).setTitle("发现新版本")
					.setMessage(Html.fromHtml(message));
			if (apkDownloaded)
				builder.setPositiveButton("立即安装", listener);
			else
				builder.setPositiveButton("立即更新", listener);
			if (!versionInfo.isForced())
				builder.setNeutralButton("下次再说", new LaterClickListener(this));
			Dialog dialog = builder.create();
			// Covers a dismissal without a button, such as back, while the state is still 1.
			dialog.setOnDismissListener(new ResultDismissListener(this));
			dialog.show();
			return true;
		}

		if (completeCallback != null)
			completeCallback.exec(this);
		return false;
	}

	public final String resolveApkFile() {
		String apkpath = null;
		if (versionInfo != null && !TextUtils.isEmpty(versionInfo.apkName)) {
			if (TextUtils.isEmpty(apkDirectory))
				apkpath = versionInfo.apkName + ".apk";
			else
				apkpath = apkDirectory + versionInfo.apkName + ".apk";
		} else if (TextUtils.isEmpty(apkDirectory)) {
			apkpath = null;
		} else {
			apkpath = apkDirectory + CommonUtils.getShortPackageName(context) + ".apk";
		}
		return apkpath;
	}

	private String updateApkDirectory() {
		String verCheckUrl = ServerConfig.verCheckUrl;
		if (!TextUtils.isEmpty(verCheckUrl)) {
			int start = verCheckUrl.lastIndexOf("/");
			if (start > 0)
				apkDirectory = verCheckUrl.substring(0, start + 1);
			else
				apkDirectory = verCheckUrl + "/";
		} else {
			apkDirectory = null;
		}
		return verCheckUrl;
	}

	/**
	 * Returns true when currentVersion is below otherVersion, comparing the dot-separated parts as
	 * numbers. For example, 1.2 against 1.10 gives true because 2 is less than 10.
	 */
	public final static boolean isVersionOlder(String currentVersion, String otherVersion) {
		try {
			String[] curVersions = currentVersion.split("\\.");
			String[] oldVersions = otherVersion.split("\\.");
			int len = curVersions.length;
			if (oldVersions.length < len)
				len = oldVersions.length;
			for (int i = 0; i < len; i++) {
				int curVersion = CommonUtils.parseIntOrDefault(curVersions[i], 0);
				int oldVersion = CommonUtils.parseIntOrDefault(oldVersions[i], 0);
				if (curVersion < oldVersion)
					return true;
				if (curVersion > oldVersion)
					return false;
			}
			// When all shared parts are equal, the shorter version is older, so 1.2 is older than
			// 1.2.1.
			if (curVersions.length < oldVersions.length)
				return true;
		} catch (Exception e) {
		}
		// Reached for equal versions, and when either argument is null, because split then throws
		// and the exception is swallowed.
		return false;
	}

}
