/*
 * Sends ImManager's location JSON as extra text and, after the superclass handles the response,
 * turns a finished state into a network-error state.
 */
package nortador.im;

import nortador.frame.ExtraRequest;
import nortador.frame.RequestStatus;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;

public class SyncStatusRequest extends ExtraRequest
{
	/**
	 * 构造方法
	 */
	public SyncStatusRequest()
	{
	}
	
	@Override public final void buildRequest(RequestPacket pkt)
	{
		super.buildRequest(pkt);
		pkt.commandId = ImManager.statusSent;
		pkt.extraText = ImManager.getLocationJson();
	}
	
	@Override public final void handleResponse(ResponsePacket rsp)
	{
		super.handleResponse(rsp);
		// rq_Done never survives handleResponse; any other state passes through unchanged.
		if (state == RequestStatus.rq_Done.getCode())
			state = RequestStatus.rq_NetError.getCode();
	}
}
