/*
 * Runs a contact search screen. onCreate binds the key field, the find button and a
 * ContactListAdapter on the list, and wires the button and row taps back to this activity.
 * doSearch checks the login state and key, empties results, disables the button and passes the key
 * to ImManager with a SearchFriendCallback bound to the activity. A "user" intent extra pre-fills
 * the key and schedules AddFriendCallback after 100 ms. Tapping a row opens the user info screen
 * for the FeedItem at that position in results.
 */
package nortador.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nortador.frame.BaseRequestHandler;
import nortador.frame.base.Callback;
import nortador.friend.FeedItem;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;

public class ui_AddFriend extends YxdActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	ContactListAdapter adapter;
	Button findButton;
	EditText keyEdit;
	/**
	 * onItemClick casts results.get(position) to FeedItem, so this list must hold FeedItems in the
	 * same order as the rows on screen.
	 */
	List results = new ArrayList();

	public static void showFriendInfo(Context context, FeedItem item) {
		// Null items and items with an empty title open nothing.
		if ((item != null) && (!TextUtils.isEmpty(item.title)))
			ui_ChatUserInfo.start(context, item, "加入时间");
	}

	public static void searchFriend(String key, Callback callback) {
		ImManager.getInstance().searchFriend(key, new ForwardingCallback(
				callback));
	}

	// Stores the contact and adds it to the friend list.
	static void addFriend(FeedItem item) {
		if (item != null) {
			ChatData.updateUserSession(item.type, item.title, item.alias);
			FriendListView.instance.saveUser(item, true, true);
		}
	}

	static void doSearch(ui_AddFriend activity) {
		// Nothing happens unless ImManager reports a login state above zero. An empty key only
		// shows a toast.
		if (ImManager.getLoginState() > 0) {
			if (activity.keyEdit.getText().length() == 0) {
				CommonUtils.showToast(activity, "请输入要查找的内容");
			} else {
				// The button is disabled before the request is sent, so a second press cannot
				// start an overlapping search.
				activity.findButton.setEnabled(false);
				// Old rows are cleared and the adapter is notified before the new request goes
				// out, so stale results never sit beside new ones.
				activity.results.clear();
				activity.adapter.notifyDataSetChanged();
				searchFriend(activity.keyEdit.getText().toString(),
						new SearchFriendCallback(activity));
			}
		}
	}

	static void refreshList(ui_AddFriend activity) {
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public int getContentView() {
		return ResUtils.getResourceId(this, "layout", "ui_chat_addfriend");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.keyEdit = ((EditText)ResUtils.findViewByName(this, "edtText"));
		this.findButton = ((Button)ResUtils.findViewByName(this, "btnFind"));
		this.listView = ((ListView)ResUtils.findViewByName(this, "listview"));
		this.adapter = new ContactListAdapter(this, this);
		this.listView.setAdapter(this.adapter);
		this.findButton.setOnClickListener(new AddFriendClickListener(this));
		this.listView.setOnItemClickListener(this);
		String key = getIntent().getStringExtra("user");
		if (!TextUtils.isEmpty(key)) {
			this.keyEdit.setText(key);
			// Puts the cursor at the end of the pre-filled key. For "abc" the selection index is
			// 3.
			this.keyEdit.setSelection(key.length());
			// AddFriendCallback is deferred by 100 ms rather than run inside onCreate.
			BaseRequestHandler.runDelayed(this, 100, new AddFriendCallback(this));
		}
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int index, long id) {
		showFriendInfo(this, (FeedItem)results.get(index));
	}
}
