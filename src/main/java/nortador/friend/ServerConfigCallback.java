/*
 * Applies the downloaded config text to ServerConfig and prints parse errors. It forwards to the
 * caller only while pendingCount is positive and servers are loaded, then resets pendingCount so
 * the forward happens once. The forward is skipped entirely when AppUtils.loadServerConfig already
 * called back from the cache.
 */
package nortador.friend;

import nortador.frame.base.Callback;
import nortador.frame.config.ServerConfig;

/**
 * 服务器参数配置的回调
 */
final class ServerConfigCallback implements Callback
{
	private final Callback callback;

	ServerConfigCallback(Callback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void exec(Object result)
	{
		try
		{
			ServerConfig.loadConfig((String) result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// 唯一一次回调
		if (callback != null && ServerConfig.serversLoaded && AppUtils.pendingCount > 0)
		{
			AppUtils.pendingCount = 0;
			callback.exec(result);
		}
	}
}
