/*
 * Sends a chat message through the real signed-in SessionManager in place of the ImTesting host,
 * and checks that the request ends with the expiry error and that nothing reaches the peer.
 */
package nortador.im;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nortador.frame.base.NetworkRequest;
import phb.location.SessionManager;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ExpiryTest {
    @Test
    public void chatMessageThroughTheSignedInSessionStopsAtTheExpiryCheck() throws InterruptedException {
        ImTesting.signIn("lou", "阿楼");
        ImTesting.register("mia", "米娅", 2);
        SessionManager.instance.online = true;
        ImManager.setSession(SessionManager.instance);
        NetworkRequest[] done = {null};
        ImManager.getInstance().sendText("mia", "米娅", "到哪了", 0, null, sender -> done[0] = (NetworkRequest) sender);
        // Polls up to 100 times at 20 ms each, about 2 s, running the main looper each round so
        // the callback can fire.
        for (int i = 0; i < 100 && done[0] == null; i++) {
            Thread.sleep(20);
            ImTesting.idle();
        }
        assertEquals("软件已经过期。", done[0].errorMessage);
        assertEquals(0, StandIns.im.waiting("mia"));
    }
}
