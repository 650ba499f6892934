/*
 * Sends ImManager's location JSON through a CodedRequest under its own command id, then reports a
 * finished request as a network error.
 */
package nortador.im;

import nortador.frame.CodedRequest;
import nortador.frame.RequestStatus;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;

public class SyncStatusRequest2 extends CodedRequest
{
	/**
	 * 构造方法
	 */
	public SyncStatusRequest2()
	{
	}
	
	@Override public final void buildRequest(RequestPacket pkt)
	{
		super.buildRequest(pkt);
		pkt.commandId = ImManager.statusFailed;
		pkt.extraText = ImManager.getLocationJson();
	}
	
	@Override public final void handleResponse(ResponsePacket rsp)
	{
		super.handleResponse(rsp);
		// After the superclass runs, rq_Done becomes rq_NetError, while any other state is kept.
		if (state == RequestStatus.rq_Done.getCode())
			state = RequestStatus.rq_NetError.getCode();
	}
}
