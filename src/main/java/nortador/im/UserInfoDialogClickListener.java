/*
 * Dialog listener that dials the phone string at the chosen index, so the items array must line up
 * with the dialog's entries.
 */
package nortador.im;

import android.content.DialogInterface;
import android.text.TextUtils;

import nortador.frame.util.CommonUtils;

final class UserInfoDialogClickListener implements DialogInterface.OnClickListener {
    final ui_ChatUserInfo owner;
    private final String[] items;

    UserInfoDialogClickListener(ui_ChatUserInfo chatUserInfo, String[] strArr) {
        this.owner = chatUserInfo;
        this.items = strArr;
    }

    public final void onClick(DialogInterface dialog, int id) {
        // Empty entries are skipped, and an index past the array's end would throw.
        if (!TextUtils.isEmpty(this.items[id])) {
            CommonUtils.dialPhone(this.owner, this.items[id]);
        }
    }
}
