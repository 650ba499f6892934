/*
 * Reduces a location result to a place name for an outer callback: a LocationInfo yields its
 * address, and anything else falls back to the cached city.
 */
package nortador.location;

import nortador.frame.base.Callback;

//转向外部回调类
final class CallbackForwarder implements Callback
{
	private final Callback callback;
	
	CallbackForwarder(Callback callback){
		this.callback = callback;
	}
	
	@Override
	public final void exec(Object arg0)
	{
		if (arg0 != null && arg0.getClass() == LocationInfo.class){
			LocationInfo info = (LocationInfo)arg0;
			callback.exec(info.address);
		}
		else
			callback.exec(nortador.map.LocationCache.city);
	}
}
