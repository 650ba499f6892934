package nortador.im;

import android.content.Context;

import java.util.List;

import nortador.friend.FeedItem;
import nortador.frame.base.Callback;

/**
 * Operations a nearby-users provider must supply. Results of runTask come back through the
 * Callback passed to it.
 */
public interface NearbyService {
	public String getLabel(int count);
	void openSelfInfo(Context ctx);
	void openUser(Context ctx, FeedItem item);
	void runTask(Context ctx, Callback callback);
	void openMessage(Context ctx, ChatMessage msg);
	void fillList(FriendListView view, List list);
	public String getLocationJson();
	boolean ensureMsgService(Context ctx);
	void stopFastMode();
	void unbindMsgService(Context ctx);
	double getLatitude();
	double getLongitude();
	long getTimestamp();
	int getLevel();
	int getIcon();
	int getStatus();
	public String getName();
	String getAccountName();
}
