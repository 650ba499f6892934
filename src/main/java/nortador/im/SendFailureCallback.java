/*
 * Ends a send by hiding progressBar (8 is View.GONE) and showing downButton (0 is View.VISIBLE).
 * It toasts the errorMessage of an unsuccessful MessageSendRequest if there is one.
 */
package nortador.im;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class SendFailureCallback implements Callback {
    final ui_Chat owner;

    SendFailureCallback(ui_Chat ui) {
        owner = ui;
    }

    public final void exec(Object arg) {
        owner.progressBar.setVisibility(8);
        owner.downButton.setVisibility(0);
        if(arg != null && arg.getClass() == MessageSendRequest.class)
        {
            MessageSendRequest req = (MessageSendRequest)arg;
            if(!req.isSuccess() && req.errorMessage != null && req.errorMessage.length() > 0)
        		CommonUtils.showToast(owner, req.errorMessage);
        }
    }
}
