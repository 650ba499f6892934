/*
 * Ends a retried send for the ui_Chat reached through owner.owner. Here 8 and 0 are View.GONE and
 * View.VISIBLE, so progressBar is hidden and downButton shown. An unsuccessful MessageSendRequest
 * with error text gets a toast.
 */
package nortador.im;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class RetryCallback implements Callback {
    final RetryClickListener owner;

    RetryCallback(RetryClickListener rcl) {
        owner = rcl;
    }

    public final void exec(Object arg) {
    	owner.owner.progressBar.setVisibility(8);
		owner.owner.downButton.setVisibility(0);
        if(arg != null && arg.getClass() == MessageSendRequest.class)
        {
            MessageSendRequest req = (MessageSendRequest)arg;
            if(!req.isSuccess() && req.errorMessage != null && req.errorMessage.length() > 0)
        		CommonUtils.showToast(owner.owner, req.errorMessage);
        }
    }
}
