/*
 * Click listener on the user info screen that dials the shown user's city field.
 */
package nortador.im;

import android.view.View;

final class UserInfoSignClickListener implements View.OnClickListener {
    final ui_ChatUserInfo owner;

    UserInfoSignClickListener(ui_ChatUserInfo chatUserInfo) {
        this.owner = chatUserInfo;
    }

    public final void onClick(View view) {
        this.owner.dial( this.owner.userInfo.city);
    }
}
