/*
 * Builds the friend-list screen as one shared instance per user id. It inflates the list layout
 * and binds a FriendListAdapter, and factory methods create the fixed menu entries, each with its
 * own click callback. getInstance replaces the shared instance when the user id changes and
 * otherwise only re-points its context, and close clears it. Static helpers drive profile lookup,
 * the unread marker and the backup flow: the backup and restore dialogs, and uploadBackup, which
 * stores the Base64 database dump under the "firenddata" cache key. A row click opens a chat for
 * contact rows and runs the row's own callback for other rows.
 */
package nortador.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import nortador.frame.base.Callback;
import nortador.frame.config.AppState;
import nortador.frame.util.Base64;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.friend.AppUtils;
import nortador.friend.FeedItem;
import nortador.friend.FriendListAdapter;
import nortador.friend.FriendManager;
import nortador.ui.YxdAlertDialog;
import com.NortaDor.Het.R;

public final class FriendListView extends FriendManager implements AdapterView.OnItemClickListener {

	private View rootView;

	private ListView listView;

	private FriendListAdapter adapter;

	/**
	 * Kept so that setUnreadFlag can update the "我的消息" entry; it stays null until
	 * createMessageItem runs.
	 */
	private FeedItem messageItem;

	public final View getRootView() {
		return rootView;
	}

	private FriendListView(final Context context, int userId) {
		super(context, userId);
		View view = null;
		// The layout name is a non-empty literal, so rootView stays null only when context is null
		// or the layout id resolves to 0; that null is then passed to findChildViewByName.
		if (context != null && !TextUtils.isEmpty("ui_main_listview")) {
			int layoutId = ResUtils.getResourceId(context, "layout", "ui_main_listview");
			if (layoutId != 0) {
				view = LayoutInflater.from(context).inflate(layoutId, null);
			}
		}
		this.rootView = view;
		this.listView = (ListView) ResUtils.findChildViewByName(rootView, "listview"); // 获取列表视图组件
		this.adapter = new FriendListAdapter(this, context); // 创建主数据适配器对象
		this.listView.setAdapter(adapter); // 设置适配器
		this.listView.setOnItemClickListener(this);
	}

	public final void refresh() {
		this.adapter.notifyDataSetChanged(); // 刷新列表数据
	}

	public final FeedItem createMessageItem() {
		this.messageItem = new FeedItem("我的消息", 0, R.drawable.icon_recent_troop_assistant, new Callback() {
			@Override
			public final void exec(Object sender) {
				// Reads the context field when the entry is clicked, so it uses whichever context
				// getInstance last assigned.
				Intent intent = new Intent(context, ui_MsgView.class);
				context.startActivity(intent);
			}
		});
		return messageItem;
	}

	public final FeedItem createNearbyItem() {
		return new FeedItem("附近的人", 0, R.drawable.icon_recent_lbs_hello, new LbsUserOpenHandler(this));
	}

	public final FeedItem createAddFriendItem() {
		return new FeedItem("添加新朋友", 0, R.drawable.ofm_add_icon, new RefreshHandler(this));
	}

	public final FeedItem createScanItem() {
		return new FeedItem("扫描二维码", 0, R.drawable.icon_qrcode, new QrcodeOpenHandler(this));
	}

	public final FeedItem createBackupItem() {
		return new FeedItem("好友<font color='#3399ff'>备份</font><font color='#cc6600'>恢复</font>助手", 0, R.drawable.icon_backfirend, new ActionHandler(this));
	}

	public static FriendListView instance = null;

	/**
	 * Works under AppUtils.lock. An instance for another user id is closed and rebuilt, while one
	 * for the same id is kept with the new context. For example, calling getInstance(ctx, 7) while
	 * the view belongs to user 5 closes it and builds a new view.
	 */
	public static FriendListView getInstance(Context context, int userId) {
		synchronized (AppUtils.lock) {
			if (instance != null) {
				if (instance.userId != userId) {
					instance.close();
					instance = null;
				} else {
					instance.context = context;
				}
			}
			if (instance == null) {
				instance = new FriendListView(context, userId);
			}
			return instance;
		}
	}

	public static void openUserProfile(Context context, String username) {
		if (!TextUtils.isEmpty(username)) {
			// The user's own name opens the own profile through ImManager.openSelfInfo.
			if (username.equalsIgnoreCase(ImManager.getAccountName())) {
				ImManager.openSelfInfo(context);
			} else {
				// When no list view exists, the call opens nothing.
				if (instance != null) {
					FeedItem user = instance.findByName(username);
					// Cached data is shown only if the entry has a non-negative level and a
					// non-empty description and district. Otherwise a progress indicator appears
					// and the profile is fetched through searchFriend.
					if (user != null && user.level >= 0 && !TextUtils.isEmpty(user.description) && !TextUtils.isEmpty(user.district)) {
						ui_AddFriend.showFriendInfo(context, user);
					} else {
						AppUtils.showProgress(context, "正在读取信息，请稍等...");
						ui_AddFriend.searchFriend(username, new AddFriendHandler(context));
					}
				}
			}
		}
	}

	static void openAddFriend(FriendListView owner, String username) {
		Intent intent = new Intent(owner.context, ui_AddFriend.class);
		if (!TextUtils.isEmpty(username)) {
			intent.putExtra("user", username);
		}
		owner.context.startActivity(intent);
	}

	/**
	 * The item's sales field serves as the unread marker: true stores 1 and false stores 0. The
	 * list is redrawn only when the value actually changes.
	 */
	public static void setUnreadFlag(boolean sales) {
		if (instance != null && instance.messageItem != null) {
			int i = sales ? 1 : 0;
			if (instance.messageItem.sales != i) {
				instance.messageItem.sales = i;
				instance.adapter.notifyDataSetChanged();
			}
		}
	}

	// 显示好友备份/恢复说明对话框
	static void showBackupDialog(FriendListView owner) {
		// The dialog is offered only when ImManager.getLoginState() is above 0.
		if (ImManager.getLoginState() > 0) {
			new YxdAlertDialog.Builder(owner.context).setTitle("好友备份恢复助手")
					.setMessage(Html.fromHtml("备份“<font color='blue'>我的好友</font>”到云端，保障你的通讯安全。<br><br>点击“备份”按钮开始备份，点击“恢复”按钮恢复备份的数据。<br><br><b>[说明]</b><br>备份数据在云端存放时间为3天，过期数据将会被清除，重复备份会覆盖掉老的备份。恢复数据时，将还原“我的好友”列表为备份时的状态。"))
					.setNegativeButton("备份", new BackupButtonListener(owner)).setNeutralButton("恢复", new RestoreButtonListener(owner)).show();
		}
	}

	// 将好友数据编码后上传到服务器
	static void uploadBackup(FriendListView owner) {
		byte[] data = owner.backupDatabase();
		// A null or empty dump means there is no data source, so nothing is uploaded.
		if (data != null && data.length > 0) {
			AppUtils.showProgress(owner.context, "正在上传备份数据，请等待...");
			// "firenddata" is the same key that RestoreChoiceListener requests, so a restore reads
			// back this upload.
			ImManager.getInstance().setCache("firenddata", Base64.encode(data), new BackupUploadCallback(owner));
		} else {
			CommonUtils.showToast(owner.context, "备份失败。找不到数据源。");
		}
	}

	static void showRestoreDialog(FriendListView owner) {
		new YxdAlertDialog.Builder(owner.context).setTitle("恢复好友")
				.setItems(new String[] { "恢复，成功后删除备份", "恢复好友，保留备份" }, new RestoreChoiceListener(owner)).show();
	}

	public static boolean isConnected() {
		// The result comes from ChatData.hasUnread, and it is false while ChatData has no
		// instance.
		return (ChatData.instance == null) ? false : ChatData.instance.hasUnread();
	}

	@Override
	protected final String getLabel(int id) {
		return ImManager.getText(id);
	}

	@Override
	public final void init() {
		ImManager.notifyList(this, this.friendList);
		// The "我的好友" row is added with level -1 and no callback, so clicking it in onItemClick
		// does nothing.
		this.friendList.add(new FeedItem("我的好友", -1, 0, null));
	}

	@Override
	protected final void onFriendClick(FeedItem item) {
		if (item != null) {
			String[] items = new String[] { "查看资料", "删除好友" };
			// Choice 0 is "查看资料" and choice 1 is "删除好友"; ContactDialogListener receives the chosen
			// index along with this item.
			new YxdAlertDialog.Builder(this.context).setTitle(item.getDisplayName()).setItems(items, new ContactDialogListener(this, item)).show();
		}
	}

	@Override
	protected final Bitmap loadIcon(int userId) {
		return AvatarLoader.loadAvatar(context, userId);
	}

	@Override
	protected final void onDataChanged() {
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected final void updateDataChanged() {
		AppState.needRefreshFriends = true;
	}

	@Override
	public final void close() {
		super.close();
		// Clearing the static field means the next getInstance call builds a fresh view.
		instance = null;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is checked against the list size before the cast and get, so a row beyond
		// the list is ignored.
		if (this.friendList != null && position < this.friendList.size()) {
			FeedItem item = (FeedItem) this.friendList.get(position);
			// Level above 0 or exactly -2 marks a chat partner and launches ui_Chat. Other rows
			// run item.owner with the item as sender when it is set.
			if (item.level > 0 || item.level == -2) {
				Intent intent = new Intent(this.context, ui_Chat.class);
				intent.putExtra("username", item.title);
				intent.putExtra("nickname", item.alias);
				intent.putExtra("usericon", item.type);
				intent.putExtra("utype", item.level);
				intent.putExtra("usertype", UserType.ut_User.ordinal());
				this.launch(intent);
			} else if (item.owner != null) {
				item.owner.exec(item);
			}
		}
	}

}
