/*
 * Fetches a batch of packets with a raised size limit, and on success loads the response body into
 * a PacketBuffer and hands it to a PacketDispatcher that has this request set as its statistics
 * target.
 */
package nortador.im;

import nortador.frame.ExtraRequest;
import nortador.frame.base.PacketBuffer;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;

public class DownloadRequest extends ExtraRequest
{
	/**
	 * 构造方法
	 */
	public DownloadRequest()
	{
		newMessageCount = 0;
	}
	
	public int newMessageCount;
	
	@Override public final void buildRequest(RequestPacket pkt)
	{
		super.buildRequest(pkt);
		pkt.commandId = ImManager.typeImage;
		// maxSize becomes 1024 * 1024 * 10 = 10,485,760 bytes.
		this.maxSize = 1024 * 1024 * 10;
	}
	
	@Override public final void handleResponse(ResponsePacket rsp)
	{
		super.handleResponse(rsp);
		if (success)
		{
			PacketDispatcher dispatcher;
			PacketBuffer pkt = new PacketBuffer();
			try
			{
				// If the body cannot be loaded, the stack trace is printed and nothing is
				// dispatched.
				pkt.setData(rsp.getBody());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
			// An empty body is not dispatched, and position is rewound to 0 so dispatch reads from
			// the start.
			if (pkt.getSize() > 0)
			{
				pkt.position = 0;
				dispatcher = new PacketDispatcher();
				dispatcher.statistics = this;
				dispatcher.dispatchPacket(pkt);
			}
		}
	}
}
