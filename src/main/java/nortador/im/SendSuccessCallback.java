/*
 * Plays sound 3 on every call, then hides progressBar and shows downButton as SendFailureCallback
 * does. An unsuccessful MessageSendRequest with error text still has its message toasted.
 */
package nortador.im;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class SendSuccessCallback implements Callback {
    final ui_Chat owner;

    SendSuccessCallback(ui_Chat ui) {
        owner = ui;
    }

    public final void exec(Object arg) {
    	owner.soundPlayer.playSound(3);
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
