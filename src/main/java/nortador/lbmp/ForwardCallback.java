package nortador.lbmp;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;

/**
 * 车辆详情请求的回调处理.
 * 
 */
final class ForwardCallback implements Callback
{
	final FleetHelper owner;
	private final Callback callback;

	ForwardCallback(FleetHelper owner, Callback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void exec(Object message)
	{
		AppUtils.dismissProgress();
		Class<?> messageClass = message == null ? null : message.getClass();
		// Other message types never reach callback; the car gets contactState 1 before it is passed on.
		if (messageClass == CarDetailRequest.class)
		{
			CarDetailRequest request = (CarDetailRequest) message;
			request.car.contactState = 1;
			if (callback != null)
			{
				callback.exec(request.car);
			}
		}
	}
}
