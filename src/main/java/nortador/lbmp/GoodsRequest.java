package nortador.lbmp;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;
import nortador.frame.util.CommonUtils;

/**
 * 添加货物请求
 */
public class GoodsRequest extends ExtraRequest
{
	public Order goods;
	
	@Override
	public void buildRequest(final RequestPacket packet)
	{
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_Goods_Add.getCommandCode();
		
		final JSONObject reqObject = new JSONObject();
		// goods must be set before the request is built.
		goods.toJson(reqObject);
		packet.extraText = reqObject.toJSONString();
	}
	
	@Override
	public final void handleResponse(ResponsePacket response)
	{
		super.handleResponse(response);
		// Only a new order (id 0) takes the id from the reply and clears the list cache. A reply
		// for an existing order clears nothing here.
		if (resultOk && goods.id == 0)
		{
			goods.id = CommonUtils.parseIntOrDefault(response.message, 0);
			clearCache(null);
		}
	}
	
	@Override
	public final String getCacheFileName(RequestPacket packet)
	{
		return "lbmpGoodsList.cache";
	}
}
