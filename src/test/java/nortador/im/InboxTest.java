/*
 * Drives the inbox heartbeat end to end. One user leaves a message for the signed-in user in
 * StandIns.im, and GetMsgService fetches it. The test then checks that the server queue is empty,
 * that the chat session and its store on disk hold the message, and that a notification reports
 * it.
 */
package nortador.im;

import static nortador.im.ImTesting.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.main.server.GetMsgService;
import nortador.frame.base.CacheDir;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    @Test
    public void heartbeatDownloadsWaitingMailIntoTheChatFilesAndNotifies() {
        ImTesting.signIn("ann", "安妮");
        ImTesting.register("ben", "老本", 2);
        // ben is registered but not signed in, so ImTesting.as sends the message on his behalf,
        // and one message is waiting for ann before the service runs.
        ImTesting.as("ben", ImTesting.message("ann", "明早装货", 0));
        assertEquals(1, StandIns.im.waiting("ann"));

        GetMsgService service = Robolectric.buildService(GetMsgService.class).create().get();
        service.refreshMessages(false);
        ImTesting.idle();

        assertEquals(0, StandIns.im.waiting("ann"));
        MessageCache session = ChatData.getSession("ben", UserType.ut_User);
        assertEquals("明早装货", ((ChatMessage) session.messages.get(0)).content);
        // The store is kept per signed-in user and peer, under chat/<me>/<peer>.db in the cache
        // dir.
        assertTrue(new File(CacheDir.getDefaultCacheDir() + "chat/ann/ben.db").length() > 0);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        // The title names the signed-in user with the count of new messages, and the text reads
        // sender:content.
        assertEquals("ann (1条新消息)", shadowOf(n).getContentTitle().toString());
        assertEquals("ben:明早装货", shadowOf(n).getContentText().toString());
    }
}
