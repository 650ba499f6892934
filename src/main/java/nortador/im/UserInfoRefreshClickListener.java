package nortador.im;

import android.view.View;

final class UserInfoRefreshClickListener implements View.OnClickListener {
    final ui_ChatUserInfo owner;

    UserInfoRefreshClickListener(ui_ChatUserInfo chatUserInfo) {
        this.owner = chatUserInfo;
    }

    public final void onClick(View view) {
        // Refresh work lives entirely in ui_ChatUserInfo.access$1000.
        ui_ChatUserInfo.access$1000(this.owner);
    }
}
