/*
 * Completion step for OnlineResources.updateResources downloads. A null result means the download
 * failed, and the callback runs at once. Otherwise the pack is unpacked with overwrite and a toast
 * reports failure, while the finally block still runs the callback so the progress dialog closes.
 * mode is always 0, matching the weather pack that downloadResource fetches.
 */
package nortador.friend;

import android.content.Context;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

/**
 * 自动解压缩。
 */
final class UnzipCallback implements Callback
{
	private final int mode;
	private final Callback callback;
	private final Context context;

	UnzipCallback(Callback callback, Context context)
	{
		this.callback = callback;
		this.mode = 0;
		this.context = context;
	}

	@Override
	public final void exec(Object result)
	{
		if (result == null)
		{
			// 执行回调（出错也执行，以便返回正常流程）
			if (callback != null)
				callback.exec(result);
		}
		else
		{
			// 尝试解压缩文件
			try
			{
				if (!OnlineResources.unpackResources(mode, true))
					CommonUtils.showToast(context, "解压缩资源文件失败");
			}
			finally
			{
				// 执行回调（出错也执行，以便返回正常流程）
				if (callback != null)
					callback.exec(result);
			}
		}
	}
}
