/*
 * Turns download byte counts into percentage text on the shared download task, and forwards the
 * raw counts to the updater's own progress listener.
 */
package nortador.update;

import nortador.frame.base.RequestHost;
import nortador.frame.net.ProgressListener;
import nortador.frame.util.CommonUtils;

public final class DownloadProgressListener implements ProgressListener {

	final UpdateBase base;

	protected DownloadProgressListener(UpdateBase base) {
		this.base = base;
	}

	@Override
	public final void onProgress(int totalLength, int copyLength) {
		if (base.downloadTask != null) {
			// For example, 512 of 2048 bytes gives 0.25, shown as 25.0%.
			double progress = (float) copyLength / totalLength;
			base.downloadTask.label = String.format("正在下载更新包...%.1f%%\t\t", progress * 100);
			// The task's callback, a ProgressMessageCallback, shows this label.
			RequestHost.executeDelayed(null, base.downloadTask, 0);
		}
		if (base.progressListener != null)
			base.progressListener.onProgress(totalLength, copyLength);
	}

	@Override
	public final void onError(String message) {
		// An error only produces a toast; the state is not changed here.
		CommonUtils.showToast(base.context, message);
	}
}
