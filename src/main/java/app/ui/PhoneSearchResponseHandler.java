/*
 * Turns the lookup service's JSON reply into a readable summary in a message box. The progress
 * indicator is always dismissed first.
 */
package app.ui;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.net.DataCallback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;
import nortador.friend.AppUtils;

final class PhoneSearchResponseHandler implements DataCallback {
	final PhoneSearchClickListener host;
	private final String number;

	PhoneSearchResponseHandler(PhoneSearchClickListener psr, String s){
		host= psr;
		this.number= s;
    }

	public final void onData(Object sender, byte[] data, String encoding) {
		AppUtils.dismissProgress();
		try {
			JSONObject json= JSONObject.parseObject(new String(data));
			StringBuilder sb= new StringBuilder();
			sb.append("查询号码：").append(this.number);
			sb.append("\n验证状态：");
			// Only result 1 adds the state, name and registration time; any other value reports
			// "not found".
			if(json.getIntValue("result")== 1){
				sb.append(json.getString("state"));
				sb.append("\n用户姓名：").append(json.getString("name"));
				sb.append("\n注册时间：").append(json.getString("createTime"));
			}
			else 
				sb.append("未找到");
			YxdAlertDialog.MsgBox(PhoneSearchDialog.activity, "用户电话验证", sb);
		}
		catch(Exception e){
			e.printStackTrace();
			CommonUtils.showToast(PhoneSearchDialog.activity, "查询失败.");
		}
	}
}
