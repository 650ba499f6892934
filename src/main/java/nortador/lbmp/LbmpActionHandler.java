package nortador.lbmp;

import android.content.Context;

import nortador.frame.base.Callback;
import nortador.friend.FeedItem;

//位置服务相关动作的处理
public interface LbmpActionHandler {

	// 提示消息.
	void showMessage(Context context, String str);
	
	// 显示详细信息.
	void showItemDetail(Context context, FeedItem item);
	
	// 自定义的窗口标题.
	void showItemDetailTitled(Context context, FeedItem item, String str);
	
	// 请求动作调用.
	void requestAction(String action, Callback call);
	
	// 通用服务.
	void handleItem(FeedItem item);
}
