/*
 * Shared setup and steps for the 位置 page tests. page builds a fresh LbmpManager wired to the
 * StandIns servers, and the view helpers click, type and read by id name. pastExpiry moves each
 * request on to the server. A test acts on a view first: press, choose and tapRow never run the
 * looper, so the request they cause stays queued. It then calls pastExpiry with the request class,
 * which finds the queued request, exchanges it and idles so the page's callbacks handle the reply.
 */
package nortador.lbmp;

import static nortador.ui.UiTesting.find;
import static nortador.ui.UiTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import nortador.frame.PastExpiry;
import nortador.frame.ServerConfig;
import nortador.frame.base.NetworkRequest;
import standin.LbmpServer;
import standin.StandIns;

/** Test helpers of the 位置 page: its start as ui_Main makes it, and its requests taken on from just past the expiry check. */
final class LbmpTesting {
    private LbmpTesting() {
    }

    /**
     * The message a held request carries. pastExpiry asserts it before sending the request on, so
     * a request queued for any other reason fails the test.
     */
    static final String EXPIRED = "软件已经过期。";

    static Activity host() {
        // setup takes the activity through create, start and resume, so it can show dialogs and
        // start activities at once.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A fresh 位置 page for the account, set up the way ui_Main sets it up. */
    static LbmpManager page(Activity host, String account) throws ReflectiveOperationException {
        StandIns.start();
        // Points ServerConfig at the StandIns servers started just above, so every request the
        // page sends goes to them.
        ServerConfig.host = "127.0.0.1";
        ServerConfig.port = StandIns.TCP_PORT;
        // Clears the private static manager field by reflection, so init below builds a new
        // manager instead of reusing the previous test's instance.
        Field single = LbmpManager.class.getDeclaredField("manager");
        single.setAccessible(true);
        single.set(null, null);
        LbmpManager page = LbmpManager.init(host, account, account + "的车队", 1, null, null, null);
        LbmpManager.setEnabled(true);
        return page;
    }

    static LbmpServer server() {
        return StandIns.lbmp;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The request the program just sent, once it has stopped at the expiry check and its result waits on
     * the main looper; it is then sent on to the stand-in as performWork would past the check, so the
     * program's own callbacks get the server's reply when the looper runs.
     */
    static <T extends NetworkRequest> T pastExpiry(Class<T> type) throws Exception {
        T req = pending(type);
        assertEquals(EXPIRED, req.errorMessage);
        // Cleared before the exchange, so the request no longer carries the expiry text while its
        // reply is handled.
        req.errorMessage = "";
        PastExpiry.exchange(req);
        // Runs the looper so the reply's callbacks have finished before the caller checks the
        // page.
        idle();
        return req;
    }

    static <T> T pending(Class<T> type) throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        // Polls up to 500 times with 10 ms sleeps, about five seconds, because the request may not
        // be queued yet when the test asks.
        for (int i = 0; i < 500; i++) {
            // Walks the queue's private linked list of messages under the queue's own lock. It
            // matches the exact class of each message's obj, so a subclass of type is never
            // returned.
            synchronized (queue) {
                for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m))
                    if (m.obj != null && m.obj.getClass() == type)
                        return type.cast(m.obj);
            }
            Thread.sleep(10);
        }
        fail("no " + type.getSimpleName() + " was sent");
        return null;
    }

    static void type(View root, String idName, String text) {
        ((TextView) find(root, idName)).setText(text);
    }

    static View dialog() {
        // Idles first so a dialog that the last click posted to the looper is showing before the
        // latest one is taken.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d.getWindow().getDecorView();
    }

    /**
     * Presses a button of the latest YxdAlertDialog: btnNegative, btnNeutral or btnPositive. Like the
     * taps below, it leaves the looper alone, so a request it sends still waits for pastExpiry.
     */
    static void press(String button) {
        find(dialog(), button).performClick();
    }

    /** Taps a row of the latest list dialog (its rows show tvtitle). */
    static void choose(String item) {
        tapRow(find(dialog(), "lstView"), "tvtitle", item);
    }

    /** Taps the row of list whose textId view shows text, scrolled into view first. */
    static View tapRow(android.widget.ListView list, String textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // setSelection scrolls row i into view and idle lays it out. The child index is
            // relative to the first visible row: with row 3 first on screen, i = 5 is child 2.
            list.setSelection(i);
            idle();
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            if (row != null && text.equals(text(row, textId))) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return row;
            }
        }
        fail("no row shows " + text);
        return null;
    }
}
