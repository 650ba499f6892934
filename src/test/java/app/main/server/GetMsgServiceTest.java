/*
 * Takes the message service through one lifecycle under Robolectric. LocationHelper starts it, and
 * the test creates it from the started intent and binds it through the app's own connection. It
 * then waits for the poll thread to suspend the session, which has no credentials, and finally
 * stops and destroys the service and checks that the thread ends. The statics are set first so
 * that each run starts from the same online, credential-less state.
 */
package app.main.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.ui.ui_Logon;
import nortador.frame.ServerConfig;
import nortador.frame.config.AppState;
import phb.location.LocationHelper;
import phb.location.PtConfig;
import phb.location.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class GetMsgServiceTest {
    @Test
    public void startBindPollAndStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates SessionManager.instance, which the next line writes to.
        ui_Logon.initSession(app);
        SessionManager.instance.online = true;
        PtConfig.instance.userName = null;
        ServerConfig.setSession("");
        GetMsgService.lastPollTime = 0;
        // Cleared here so the wait below can end only when the poll loop sets it.
        AppState.suspended = false;

        // Started and bound by the main page for an online session.
        LocationHelper.startMsgService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GetMsgService.class.getName(), started.getComponent().getClassName());

        // create and startCommand run the service's own start path, with flags 0 and start id 1.
        ServiceController<GetMsgService> service = Robolectric.buildService(GetMsgService.class, started).create().startCommand(0, 1);
        Thread poll = GetMsgService.pollThread;
        assertTrue(poll.isAlive());
        // The system hands the binder to the app's connection: polling starts in fast mode.
        GetMsgService.fastMode = false;
        LocationHelper.serviceConnection.onServiceConnected(started.getComponent(), service.get().onBind(started));
        assertTrue(LocationHelper.msgServer instanceof ServiceBinder);
        assertTrue(GetMsgService.fastMode);

        // No session token and no saved user: the poll loop suspends the session work.
        for (int i = 0; i < 60 && !AppState.suspended; i++)
            Thread.sleep(50);
        // The loop above gives the poll thread up to 60 × 50 ms, about 3 s, to set the flag.
        assertTrue(AppState.suspended);

        LocationHelper.stopMsgService(app);
        assertEquals(GetMsgService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Gives the poll thread up to 4 s to leave its loop after destroy.
        poll.join(4000);
        assertFalse(poll.isAlive());
    }
}
