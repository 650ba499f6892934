/*
 * Finishes a download. It closes the progress dialog and checks that the saved package belongs to
 * this app and carries the installed app's signatures. It then either reports failure with state
 * 6, or reports success and starts the install. It reads its options from the
 * DownloadClickListener that created it.
 */
package nortador.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class DownloadCompleteCallback implements Callback {

	final DownloadClickListener owner;

	DownloadCompleteCallback(DownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender) {
		owner.base.state = 3;
		if (UpdateBase.progressDialog != null)
			UpdateBase.progressDialog.cancel();
		// A package from another package name or signer is rejected and never installed.
		if (!hasInstalledSignature(owner.base.context, UpdateBase.apkDownloadPath)) {
			owner.base.state = 6;
			if (owner.showMessage)
				CommonUtils.showToast(owner.base.context, "下载更新包出错");
			// On failure the callbacks receive the click listener; on success they receive the
			// updater.
			if (owner.callback != null)
				owner.callback.exec(owner);
			if (owner.base.completeCallback != null)
				owner.base.completeCallback.exec(owner);
			return;
		}
		if (owner.showMessage)
			CommonUtils.showToast(owner.base.context, "下载更新包成功");
		if (owner.callback != null)
			owner.callback.exec(owner.base);
		// State 4 is set before installApk and 5 after it, so isDownloading reports true during
		// the install call.
		owner.base.state = 4;
		CommonUtils.installApk(owner.base.context, UpdateBase.apkDownloadPath);
		owner.base.state = 5;
		if (owner.base.completeCallback != null)
			owner.base.completeCallback.exec(owner.base);
	}

	/** 安装包的包名与签名是否与当前已安装的应用一致 */
	private static boolean hasInstalledSignature(Context context, String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			// GET_SIGNATURES makes the package file's signatures readable without installing it.
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName))
				return false;
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element, so both must hold the same signatures in
			// the same order.
			return installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			// Any exception, such as the app not being found, counts as a mismatch.
			return false;
		}
	}
}
