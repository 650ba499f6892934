/*
 * Ignores its argument and hands the request's data to the outer callback, so the caller receives
 * whatever the request's work step stored there.
 */
package nortador.location;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;

//内部回调包装类
final class CallbackWrapper implements Callback
{
	private final Callback callback;
	private final CallbackRequest request;
	
	CallbackWrapper(Callback callback, CallbackRequest request){
		this.callback = callback;
		this.request = request;
	}
	
	@Override
	public final void exec(Object arg0)
	{
        if (callback != null)
            callback.exec(request.data);
	}
}
