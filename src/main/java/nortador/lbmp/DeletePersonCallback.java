/*
 * Handles the reply to a person delete by reloading the owner of the DeletePersonListener on
 * success.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

/**
 * 
 * 删除人员回调处理.
 *
 */
final class DeletePersonCallback implements Callback
{
	final DeletePersonListener listener;

	DeletePersonCallback(DeletePersonListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void exec(Object message)
	{
		// Null, a different message type or success false all lead to the one failure toast.
		if (message != null && message.getClass() == PeopleDeleteRequest.class && ((PeopleDeleteRequest) message).success)
		{
			listener.owner.reload();
		}
		else
		{
			CommonUtils.showToast(listener.owner.context, "删除人员失败.");
		}
	}
}
