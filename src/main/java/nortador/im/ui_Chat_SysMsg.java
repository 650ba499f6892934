package nortador.im;

import nortador.frame.base.Callback;
import nortador.frame.util.ResUtils;

/**
 * 系统消息聊天
 */
public class ui_Chat_SysMsg extends ui_Chat_Base {

    @Override
    protected final void loadSession() {
        super.loadSession();
    }

    /**
     * sendMessage does nothing here, so no message is sent from this screen.
     */
    protected final void sendMessage(ChatMessage item, Callback callback) {
    }

    public int getContentView() {
        return ResUtils.getResourceId(this, "layout", "ui_chat_sysmsg");
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }

}
