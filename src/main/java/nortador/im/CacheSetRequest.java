/*
 * Builds a cache-store request whose extra text is JSON with the key, the string data and a
 * timeout; response handling is left to the superclass.
 */
package nortador.im;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;

public class CacheSetRequest extends ExtraRequest
{
	/**
	 * 构造方法
	 */
	public CacheSetRequest()
	{
		key = null;
		data = null;
		// Default timeout, sent as is unless the caller changes it.
		timeout = 30000;
	}
	
	public String key;
	public String data;
	public int timeout;
	
	@Override public final void buildRequest(RequestPacket pkt)
	{
		super.buildRequest(pkt);
		pkt.commandId = ImManager.statusDone;
		JSONObject json = new JSONObject();
		json.put("key", key);
		json.put("data", data);
		json.put("timeout", timeout);
		pkt.extraText = json.toJSONString();
	}
}
