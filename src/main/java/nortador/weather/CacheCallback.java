/*
 * Wraps a callback so that a finished weather request's result is stored in WeatherUtil's cache,
 * keyed by the request location, before the wrapped callback receives the request.
 */
package nortador.weather;

import nortador.frame.base.Callback;

final class CacheCallback implements Callback {

	
	private final Callback callback;

	CacheCallback(Callback cb)
	{
		callback = cb;
	}
	
	@Override
	public final void exec(Object obj) {
		if (obj == null)
			return;

		if (obj.getClass() == WeatherRequest.class) {
			WeatherRequest req = (WeatherRequest) obj;
			WeatherUtil.initCache();

			if (req.weather != null) {
				WeatherUtil.cache.put(req.location, req.weather);
			}
			
			if (callback != null)
				callback.exec(req);
		}

	}

}
