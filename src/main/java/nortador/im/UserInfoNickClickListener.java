package nortador.im;

import android.view.View;

final class UserInfoNickClickListener implements View.OnClickListener {
    final ui_ChatUserInfo owner;

    UserInfoNickClickListener(ui_ChatUserInfo chatUserInfo) {
        this.owner = chatUserInfo;
    }

    public final void onClick(View view) {
        // Shares dial with the sign listener, which passes city instead of province.
        this.owner.dial( this.owner.userInfo.province);
    }
}
