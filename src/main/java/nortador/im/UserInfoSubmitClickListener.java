/*
 * Opens a chat using the user's title, level and type, with the text shown in titleView as the
 * second argument.
 */
package nortador.im;

import android.view.View;

final class UserInfoSubmitClickListener implements View.OnClickListener {
    final ui_ChatUserInfo owner;

    UserInfoSubmitClickListener(ui_ChatUserInfo chatUserInfo) {
        this.owner = chatUserInfo;
    }

    public final void onClick(View view) {
        this.owner.openChat(this.owner.userInfo.title, this.owner.titleView.getText().toString(), this.owner.userInfo.level, this.owner.userInfo.type);
    }
}
