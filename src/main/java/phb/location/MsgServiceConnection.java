/*
 * Receives bind and unbind events for the message service. On connect it casts the binder to
 * ServiceControl, stores it in LocationHelper.msgServer, starts work and turns fast mode on; on
 * disconnect it clears msgServer.
 */
package phb.location;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.main.server.ServiceControl;

final class MsgServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // service为服务的onBind中返回的serverControl对象
        try {
            // A failed cast is printed and leaves msgServer unchanged, so work is not started.
            LocationHelper.msgServer = (ServiceControl) service;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (LocationHelper.msgServer != null) {
            // startWork runs before fast mode is turned on, and ImHelper.stopFastMode later turns
            // fast mode back off.
            LocationHelper.msgServer.startWork();
            LocationHelper.msgServer.setFastMode(true);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        LocationHelper.msgServer = null;
    }
}
