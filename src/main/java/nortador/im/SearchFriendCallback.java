/*
 * Finishes a contact search, re-enabling findButton first in every case. A String argument is
 * shown in a message box, and any other non-null argument is cast to UserListRequest. Results are
 * replaced only on success with users, so a failed search keeps earlier results and the toast
 * appears only if results end up null or empty.
 */
package nortador.im;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

final class SearchFriendCallback implements Callback {
    final ui_AddFriend owner;

    SearchFriendCallback(ui_AddFriend a) {
        owner = a;
    }

    public final void exec(Object arg) {
        owner.findButton.setEnabled(true);
        UserListRequest ulr;
        if (arg != null) {
            if (arg != null && arg.getClass() == String.class) {
                YxdAlertDialog.MsgBox(owner, "查找联系人", (String)arg);
            } else {
                ulr = (UserListRequest)arg;
                if (ulr.resultOk && ulr.users != null) {
                owner.results = ulr.users;
                ui_AddFriend.refreshList(owner);
                }
                if (owner.results == null || owner.results.size() <= 0) {
                    CommonUtils.showToast(owner, "系统中不存在你想找的人");
                }
            }
        }
    }
}
