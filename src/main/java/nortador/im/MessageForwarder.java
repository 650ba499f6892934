package nortador.im;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackMessage;

final class MessageForwarder
	implements Callback
{
	@Override
	public final void exec(Object arg)
	{
		// Assumes ChatData.messageSender is still set when the callback runs.
		CallbackMessage message = (CallbackMessage)arg;
		ChatData.messageSender.exec(message.data);
	}
}
