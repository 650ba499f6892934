/*
 * Handles the install or update button. It either installs a verified package already on disk or
 * starts an asynchronous download with a progress dialog. It builds the download task whose label
 * carries progress text to the dialog. It passes itself to DownloadCompleteCallback, which later
 * reads its callback and showMessage.
 */
package nortador.update;

import android.content.DialogInterface;

import java.io.IOException;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;
import nortador.frame.net.HttpUtil;
import nortador.frame.util.CommonUtils;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateBase base;

	DownloadClickListener(UpdateBase base) {
		this.base = base;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Moving to state 2 stops the dismiss listeners from reporting completion, so only this
		// path reports it.
		base.state = 2;
		if (UpdateBase.progressDialog != null)
			UpdateBase.progressDialog.cancel();
		try {
			base.downloadTask = new CallbackRequest();
			base.downloadTask.context = base.context;
			base.downloadTask.callback = new ProgressMessageCallback(this);

			// A package that already matches the latest version and the installed signatures is
			// installed without downloading, and the state passes through 3, 4 and 5.
			if (base.isApkDownloaded()) {
				base.state = 3;
				if (UpdateBase.progressDialog != null)
					UpdateBase.progressDialog.cancel();
				if (showMessage)
					CommonUtils.showToast(base.context, "下载更新包成功");
				if (callback != null)
					callback.exec(base);
				base.state = 4;
				CommonUtils.installApk(base.context, UpdateBase.apkDownloadPath);
				base.state = 5;
				if (base.completeCallback != null)
					base.completeCallback.exec(base);
			} else {
				// The download runs asynchronously, and DownloadCompleteCallback finishes the flow
				// when it ends.
				HttpUtil.downloadToFile(base.context, downloadUrl, UpdateBase.apkDownloadPath,
						new DownloadProgressListener(base), new DownloadCompleteCallback(this));
				UpdateBase.progressDialog = UpdateBase.createProgressDialog(base.context, "正在下载更新包...");
				if (base.startCallback != null)
					base.startCallback.exec(base.context);
				UpdateBase.progressDialog.show();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On a setup failure the callbacks receive this listener rather than the updater.
			if (UpdateBase.progressDialog != null)
				UpdateBase.progressDialog.cancel();
			if (showMessage)
				CommonUtils.showToast(base.context, "下载更新包出错");
			if (callback != null)
				callback.exec(this);
			if (base.completeCallback != null)
				base.completeCallback.exec(this);
		}
	}

	/**
	 * These three fields are set by startUpdateFlow before the dialog is shown.
	 */
	public String downloadUrl;
	public Callback callback;
	public boolean showMessage;

}
