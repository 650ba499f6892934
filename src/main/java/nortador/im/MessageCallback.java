/*
 * Handles the result of a message-status poll. Only a successful SyncStatusRequest or
 * SyncStatusRequest2 yields status text. A number other than -1 triggers ImManager.sendPending
 * with a ServiceCallback. "KICK", in any letter case, flags the app for relogin and passes the
 * request on to ImManager.fallbackCallback.
 */
package nortador.im;

import android.text.TextUtils;

import nortador.frame.base.Callback;
import nortador.frame.config.AppState;
import nortador.frame.util.CommonUtils;

public final class MessageCallback implements Callback {
    final GetMsgServiceBase owner;
	
	protected MessageCallback(GetMsgServiceBase service) {
        owner = service;
    }

    public final void exec(Object arg) {
        if(arg == null)
        {
            return;
        }

        String s = null;
        if (arg.getClass() == SyncStatusRequest.class) {
            SyncStatusRequest ssr = (SyncStatusRequest) arg;
            if (ssr.resultOk)
            {
                s = ssr.message;
            }
        } else if (arg.getClass() == SyncStatusRequest2.class) {
            SyncStatusRequest2 ssr = (SyncStatusRequest2) arg;
            if (ssr.resultOk) {
                s = ssr.message;
            }
        }
        
        // pollInterval is stamped only when status text arrived. lastPollTime below is stamped for
        // any non-null argument, even a failed or unknown one.
        if(!TextUtils.isEmpty(s)) {
        	GetMsgServiceBase.pollInterval = System.currentTimeMillis();

            // Any integer other than -1 means new mail, which is downloaded. A literal "-1" is treated like any
            // other non-numeric text.
            if(CommonUtils.parseIntOrDefault(s, -1) != -1) {
                ImManager.getInstance().sendPending(new ServiceCallback(owner, (byte) 0));
            } else if(s.equalsIgnoreCase("KICK")) {
                AppState.kicked = true;
                AppState.relogin = true;
                if(ImManager.fallbackCallback != null)
                {
                    ImManager.fallbackCallback.exec(arg);
                }
            }
        }
        
        GetMsgServiceBase.lastPollTime = System.currentTimeMillis();
    }
}
