/*
 * Wraps another callback for a user lookup. A UserListRequest with a non-empty errorMessage passes
 * only that string to next. Otherwise each user of a successful request is added through
 * ui_AddFriend.addFriend, and next gets the request itself. Any other argument, null included,
 * reaches next as null, and a null next is skipped.
 */
package nortador.im;

import nortador.frame.base.Callback;
import nortador.friend.FeedItem;

final class ForwardingCallback implements Callback {
    final Callback next;

    ForwardingCallback(Callback callback) {
        next = callback;
    }

    public final void exec(Object arg) {
        UserListRequest ulr;
        if (arg != null && arg.getClass() == UserListRequest.class) {
            ulr = (UserListRequest)arg;
            if(ulr.errorMessage != null && ulr.errorMessage.length() > 0) {
                if(next != null) next.exec(ulr.errorMessage);
            } else {
                if (ulr.resultOk && ulr.users != null) {
                    for (int i=0; i<ulr.users.size(); i++) {
                        ui_AddFriend.addFriend((FeedItem)ulr.users.get(i));
                    }
                }
                if (next != null) next.exec(ulr);
            }
        } else {
            if (next != null) next.exec(null);
        }
    }
}
