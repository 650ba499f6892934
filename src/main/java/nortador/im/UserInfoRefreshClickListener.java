/*
 * Click listener on the user info screen that passes the shown user to ImManager.notifyUserChange.
 */
package nortador.im;

import android.view.View;

final class UserInfoRefreshClickListener implements View.OnClickListener {
    final ui_ChatUserInfo owner;

    UserInfoRefreshClickListener(ui_ChatUserInfo chatUserInfo) {
        this.owner = chatUserInfo;
    }

    public final void onClick(View view) {
        // Hands the shown user to the delegate.
        ImManager.notifyUserChange(this.owner, this.owner.userInfo);
    }
}
