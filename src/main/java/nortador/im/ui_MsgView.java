/*
 * Lists chat sessions through MessageListController. While this screen is in front,
 * MsgRefreshCallback is installed as ChatData.messageSender, and the previous sender is restored
 * on destroy. AppState.refreshNeeded triggers a list refresh on restart or resume, and refresh
 * clears it.
 */
package nortador.im;

import android.os.Bundle;
import android.widget.ListView;

import nortador.frame.base.Callback;
import nortador.frame.config.AppState;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;

/**
 * 消息列表显示界面
 */

public class ui_MsgView extends YxdActivity {

    /**
     * 先前回调函数
     */
    private Callback previousCallback;

    private MessageListController chatInfoAdapter = null;

    private Callback messageCallback = new MsgRefreshCallback(this);

    /**
     * 刷新消息
     */
    public final void refresh() {
        if (chatInfoAdapter != null) {
            chatInfoAdapter.refresh();
            // Clearing the flag here means that a refresh in onRestart stops the onResume that
            // follows from refreshing again.
            AppState.refreshNeeded = false;
        }
    }

    @Override
    public int getContentView() {
        return ResUtils.getResourceId(this, "layout", "ui_msgview");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView lv = (ListView) ResUtils.findViewByName(this, "listview");
        chatInfoAdapter = new MessageListController(this, lv, ResUtils.getResourceId(this, "layout", "lst_chatinfo_item"));
        chatInfoAdapter.bind();
        if (FriendListView.isConnected()) {
            // onResume runs right after onCreate, so a set flag makes the list refresh at once
            // when connected.
            AppState.refreshNeeded = true;
        }
        previousCallback = ChatData.messageSender;
        ChatData.messageSender = messageCallback;
    }

    public void onDestroy() {
        super.onDestroy();
        ChatData.messageSender = previousCallback;
    }

    public void onRestart() {
        super.onRestart();
        if (chatInfoAdapter != null && AppState.refreshNeeded) {
            refresh();
        }
        // A chat screen opened from here replaces ChatData.messageSender, so this screen installs
        // its own callback again on return.
        ChatData.messageSender = messageCallback;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatInfoAdapter != null && AppState.refreshNeeded) {
            refresh();
        }
    }

}
