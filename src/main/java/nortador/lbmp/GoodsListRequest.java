/*
 * Downloads the goods list and turns each JSON entry into an Order stored in goods. The body is
 * empty, and the reply is JSON with a count and a list. A success refills the list and a failure
 * empties it. The reply is cached in the goods-list file that GoodsDeleteRequest clears.
 */
package nortador.lbmp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;
import nortador.frame.util.DateUtils;

public class GoodsListRequest extends ExtraRequest {
	
	/**
	 * Null until the first successful reply creates it; later replies reuse the same list object.
	 */
	public List goods = null;

	@Override
	public final void buildRequest(RequestPacket packet) {
		super.buildRequest(packet);
		packet.commandId = Command.cs_LBMP_Goods_GetList.getCommandCode();
		packet.extraText = "";
	}

	@Override
	public final void handleResponse(ResponsePacket packet) {
		super.handleResponse(packet);
		
		if (success) {
			if (goods == null) {
				goods = new ArrayList();
			} else {
				goods.clear();
			}
			
			if (!TextUtils.isEmpty(packet.message)) {
				try {
					JSONObject object = JSONObject.parseObject(packet.message);
					int count = object.getIntValue("count");
					// A missing or zero "count" leaves the list empty; when positive, every
					// non-null entry is read, whatever the array length.
					if (count > 0) {
						JSONArray list = object.getJSONArray("list");
						if (list != null) {
							for(int i = 0; i < list.size(); i++){
								JSONObject jsonObj = list.getJSONObject(i);
								if(jsonObj!=null){
									Order order = new Order();
									order.fromJson(jsonObj);
									
									goods.add(order);
								}
							}
						}
					}
				} catch (Exception e) {
					// Parse errors are printed and swallowed; orders added before the failure stay
					// in the list.
					e.printStackTrace();
				}
			}			
		} else if (goods != null) {
			goods.clear();
		}
	}

	@Override
	public final boolean isCacheExpired(String filepath) {
		long modified = getFileLastModified(filepath);
		// Expired when the timestamp is 0 or in another clock hour: a file written at 10:59 is
		// stale at 11:01.
		return modified == 0 || !DateUtils.isSameHour(System.currentTimeMillis(), modified);
	}

	@Override
	public final String getCacheFileName(RequestPacket packet) {
		return "lbmpGoodsList.cache";
	}

}
