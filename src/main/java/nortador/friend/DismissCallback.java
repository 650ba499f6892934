/*
 * Closes the shared progress dialog before forwarding the result to the next callback. extra is
 * always null, so that branch never runs.
 */
package nortador.friend;

import nortador.frame.base.Callback;

/**
 * 下载完毕，关闭进度窗口。
 */
final class DismissCallback implements Callback
{
	private final Callback next;
	private final Callback extra;

	DismissCallback(Callback callback)
	{
		this.next = callback;
		this.extra = null;
	}

	@Override
	public final void exec(Object arg)
	{
		AppUtils.dismissProgress();
		if (next != null)
			next.exec(arg);
		if (extra != null)
			extra.exec(null);
	}
}
