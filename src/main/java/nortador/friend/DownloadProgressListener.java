/*
 * Turns download progress into a label such as "Loading(25%)" on the shared CallbackRequest and
 * reposts that request. The request's ProgressUpdateCallback then copies the label into the
 * progress dialog. Errors are shown as a toast.
 */
package nortador.friend;

import android.content.Context;

import nortador.frame.base.CallbackRequest;
import nortador.frame.base.RequestHost;
import nortador.frame.net.ProgressListener;
import nortador.frame.util.CommonUtils;

/**
 * 下载进度更新方式定义。
 */
final class DownloadProgressListener implements ProgressListener
{
	private final CallbackRequest task;
	private final String message;
	private final Context context;

	DownloadProgressListener(CallbackRequest task, String message, Context context)
	{
		this.task = task;
		this.message = message;
		this.context = context;
	}

	@Override
	public final void onProgress(int totalSize, int haveSize)
	{
		// The percentage is truncated, so 512 of 2048 bytes gives 25. With totalSize 0 the float
		// division gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
		task.label = String.format(message + "(%d%%)", (int) ((float) haveSize / totalSize * 100.0));
		RequestHost.executeDelayed(null, task, 0);
	}

	@Override
	public final void onError(String message)
	{
		CommonUtils.showToast(context, message);
	}
}
