/*
 * Copies the latest task.label into the progress dialog, but only while the dialog is shown and
 * more than 5 ms after the previous copy. For example, after an update at t=1000, one at 1003 is
 * skipped and one at 1006 is applied.
 */
package nortador.friend;

import android.content.Context;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;

/**
 * 下载进度更新方式定义。
 */
final class ProgressUpdateCallback implements Callback
{
	private final Context context;
	private final CallbackRequest task;

	ProgressUpdateCallback(Context context, CallbackRequest task)
	{
		this.context = context;
		this.task = task;
	}

	@Override
	public final void exec(Object data)
	{
		if (AppUtils.isProgressShowing() && System.currentTimeMillis() - OnlineResources.lastUpdateTime > 5)
		{
			OnlineResources.lastUpdateTime = System.currentTimeMillis();
			AppUtils.updateProgressMessage(context, task.label);
		}
	}
}
