package nortador.im;

import android.content.Context;

import java.util.List;

import nortador.friend.FeedItem;
import nortador.frame.base.Callback;

/**
 * Operations a nearby-users provider must supply. Results of loadData come back through the
 * Callback passed to it.
 */
public interface NearbyService {
	public String getLabel(int count);
	void run(Context ctx);
	void showUserInfo(Context ctx, FeedItem item);
	void loadData(Context ctx, Callback callback);
	void handleMessage(Context ctx, ChatMessage msg);
	void fillList(FriendListView view, List list);
	public String getTitle();
	boolean canShow(Context ctx);
	void reset();
	void openList(Context ctx);
	double getLatitude();
	double getLongitude();
	long getUserId();
	int getType();
	int getLevel();
	int getStatus();
	public String getName();
	String getDisplayName();
}
