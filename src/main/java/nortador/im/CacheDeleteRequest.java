/*
 * Sends a cache request whose extra text is JSON holding the key and the delete flag, and on
 * success keeps the response body as the returned bytes.
 */
package nortador.im;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;

public class CacheDeleteRequest extends ExtraRequest
{
	/**
	 * 构造方法
	 */
	public CacheDeleteRequest()
	{
		key = null;
		delete = false;
	}
	
	public String key;
	public boolean delete;
	public byte[] data;
	
	@Override public final void buildRequest(RequestPacket pkt)
	{
		super.buildRequest(pkt);
		pkt.commandId = ImManager.statusPending;
		JSONObject json = new JSONObject();
		json.put("key", key);
		json.put("delete", delete);
		pkt.extraText = json.toJSONString();
	}
	
	@Override public final void handleResponse(ResponsePacket rsp)
	{
		super.handleResponse(rsp);
		// A failed response resets data to null, so a reused request never keeps bytes from an
		// earlier reply.
		if (success)
		{
			data = rsp.getBody();
		}
		else data = null;
	}
}
