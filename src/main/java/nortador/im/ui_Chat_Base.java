/*
 * Base chat screen that subclasses finish with a layout and a sendMessage(item, callback).
 * onCreate builds a FeedItem from the extras and calls loadSession. loadSession finds or creates
 * the MessageCache in ChatData, clears its pending counts and sets up the list and adapter. While
 * open, the screen replaces ChatData.messageSender with its own callback and sets
 * ChatData.currentUserId to the user's title. The previous sender is restored on back press or
 * destroy.
 */
package nortador.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import nortador.friend.FeedItem;
import nortador.friend.ThumbLoader;
import nortador.frame.base.Callback;
import nortador.frame.base.RequestHost;
import nortador.frame.config.AppState;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;
import nortador.ui.YxdListView;

/**
 * 聊天对话界面
 */

public abstract class ui_Chat_Base extends YxdActivity {

    /**
     * 先前回调
     */
    private Callback previousCallback = null;

    /**
     * A UserType ordinal from the "usertype" extra. It must be a valid index, or
     * UserType.values()[userType] throws.
     */
    protected int userType = 0;
    /**
     * 聊天缓存对象
     */
    protected MessageCache chatSession = null;
    /**
     * 用户对象
     */
    protected FeedItem user = null;
    protected YxdListView listView;
    /**
     * 消息显示界面适配器
     */
    protected ChatMessageAdapter adapter;

    /**
     * 是否正在加载
     */
    boolean loading = false;
    /**
     * 是否第一次加载
     */
    boolean firstLoad = true;
    /**
     * No code here assigns this field.
     */
    ThumbLoader chatCallback = null;

    /**
     * Records whether ImManager.ensureMsgService reported that this screen started the message
     * service.
     */
    private boolean sessionRegistered = false;

    /**
     * 载入会话
     */
    protected void loadSession() {
        if (this.user != null) {
            // A new session is loaded from message id 0, with loading set until the load finishes.
            // An existing one only takes the user's current icon and alias and, if not yet loaded,
            // loads 10 entries.
            chatSession = ChatData.getSession(user.title, UserType.values()[userType]);
            if (chatSession == null) {
                chatSession = ChatData.getOrCreateSession(user.title, user.alias, UserType.values()[userType], user.type);
                loading = true;
                loadMessages(0, new ChatBaseInitCallback(this));
            } else {
                chatSession.iconRes = this.user.type;
                chatSession.title = this.user.alias;
                if (!chatSession.isLoaded()) {
                    chatSession.load(null, 10, true);
                }
            }
            setTitle(chatSession.getTitle());
            // Pending flags set AppState.refreshNeeded so that ui_MsgView refreshes its list when it
            // returns. The opened session's counts are then cleared.
            if (chatSession.flags > 0) {
                AppState.refreshNeeded = true;
            }
            chatSession.flags = 0;
            chatSession.totalBytes = 0;
            listView = (YxdListView) ResUtils.findViewByName(this, "listview");
            adapter = new ChatMessageAdapter(this, this);
            listView.setPullLoadEnable(false);
            // Pull-to-refresh is enabled only while the session is not incomplete.
            listView.setPullRefreshEnable(!chatSession.isIncomplete());
            listView.setAdapter(adapter);
            listView.setDivider(null);
            listView.setOnItemClickListener(new ChatBaseItemClickListener(this));
            listView.setOnLoadListener(new ChatBaseLoadListener(this));
            // This scrolls to the newest message; an empty adapter gives position -1.
            int pos = adapter.getCount() - 1;
            listView.setSelection(pos);
            // The sender being replaced is kept so that onBackPressed or onDestroy can put it
            // back.
            previousCallback = ChatData.messageSender;
            ChatData.messageSender = new ChatBaseLoadCallback(this);
            ChatData.currentUserId = user.title;
            // Remember whether the message service was started here, so that onDestroy unbinds it
            // only in that case.
            sessionRegistered = ImManager.ensureMsgService(this);
        } else {
            // Without a user name no session, list or adapter is set up, so adapter stays null.
            // onRestart checks for that.
            setTitle("会话");
        }
    }

    /**
     * The task's result reaches the given callback through ChatBaseResultCallback, and nextMsgId
     * is passed on to RequestHost.executeDelayed. chatSession must already be set.
     */
    public final void loadMessages(int nextMsgId, Callback callback) {
        LoadTask task = new LoadTask();
        task.owner = null;
        task.loader = chatSession;
        task.context = this;
        task.callback = new nortador.im.ChatBaseResultCallback(this, callback);
        // 执行任务
        RequestHost.executeDelayed(null, task, nextMsgId);
    }

    protected void bindIcon(android.widget.ImageView iconView, ChatMessage item, String path) {
    }

    /**
     * 发送信息
     *
     * @param item     相关的信息对象
     * @param content  消息文本
     * @param type     消息类型
     * @param callback 回调对象
     */
    protected final void sendMessage(ChatMessage item, String content, int type, Callback callback) {
        if (chatSession != null) {
            // Nothing is sent, and the callback is not called, when ImManager.getLoginState() is 0.
            if (ImManager.getLoginState() > 0) {
                ImManager manager = ImManager.getInstance();
                manager.sendText(chatSession.name, chatSession.title, content, type, item, callback);
            }
        }
    }

    /**
     * 发送信息
     *
     * @param item     消息对象
     * @param callback 回调对象
     */
    protected abstract void sendMessage(ChatMessage item, Callback callback);

    /**
     * A session that ChatData already holds was adopted while the first load ran.
     */
    static void sessionLoaded(ui_Chat_Base chat) {
        chat.loading = false;
        chat.setTitle(chat.chatSession.getTitle());
    }

    public void onBackPressed() {
        ChatData.messageSender = previousCallback;
        // Clearing the field stops onDestroy from restoring the sender a second time.
        previousCallback = null;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FriendListView.instance == null && ImManager.getLoginState() > 0) {
            // The friend list is created here only when it does not exist yet and the user is
            // logged in.
            FriendListView.getInstance(this, ImManager.getLoginState());
        }
        Intent intent = getIntent();
        userType = intent.getIntExtra("usertype", 0);
        String userName = intent.getStringExtra("username");
        if (TextUtils.isEmpty(userName)) {
            user = null;
        } else {
            user = new FeedItem();
            user.title = userName;
            user.type = intent.getIntExtra("usericon", 0);
            user.alias = intent.getStringExtra("nickname");
            user.level = intent.getIntExtra("utype", 0);
            // With a usertype of 1 and no "utype" extra, level defaults to 2.
            if (userType == 1 && user.level == 0) {
                user.level = 2;
            }
        }
        loadSession();
        GetMsgServiceBase.cancelNotification();
        ImManager.stopFastMode();
    }

    @Override
    public void onDestroy() {
        // The sender is restored only if onBackPressed has not already done it.
        if (previousCallback != null) {
            ChatData.messageSender = previousCallback;
        }
        ChatData.currentUserId = null;
        // The service is unbound only when loadSession started it.
        if (sessionRegistered) {
            ImManager.unbindMsgService(this);
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ImManager.stopFastMode();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
