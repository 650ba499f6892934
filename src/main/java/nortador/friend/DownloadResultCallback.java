/*
 * Finishes OnlineResources.loadText. The text is taken only when the sender is exactly an
 * HttpFetchTask (subclasses do not match); otherwise null is passed on. bytes and error are never
 * read.
 */
package nortador.friend;

import nortador.frame.base.Callback;
import nortador.frame.net.DataCallback;
import nortador.frame.net.HttpFetchTask;

/**
 * 资源保存完毕，回调原动作。
 */
final class DownloadResultCallback implements DataCallback
{
	private final Callback callback;

	DownloadResultCallback(Callback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void onData(Object sender, byte[] bytes, String error)
	{
		String responseText = null;
		if (sender != null && sender.getClass() == HttpFetchTask.class)
			responseText = ((HttpFetchTask) sender).getText();

		// 通知回调
		if (callback != null)
			callback.exec(responseText);
	}
}
