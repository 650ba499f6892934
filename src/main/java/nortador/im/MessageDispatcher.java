package nortador.im;

import android.text.TextUtils;

import nortador.frame.base.Callback;

public final class MessageDispatcher
	implements Callback
{
	@Override
	public final void exec(Object arg)
	{
		if (ChatData.instance != null && arg != null)
			if (arg.getClass() == MessageSendRequest.class)
			{
				MessageSendRequest mr = (MessageSendRequest)arg;
				if (!TextUtils.isEmpty(mr.subject))
					ChatData.instance.addOutgoingMessage(mr.subject, mr.extra, mr.path, mr.info, mr.size, mr.bytesRead, mr.isSuccess());
			}
	}
}
