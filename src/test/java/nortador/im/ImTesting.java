/*
 * Puts the program into the state a login leaves and routes IM traffic to the StandIns.im server,
 * so screen tests can send and receive without the network. register creates a user profile on
 * that server, session installs the signed-in user, the IM host and a fresh chat store, and signIn
 * does both. PastExpiryHost carries requests for the signed-in user and, through as, for any other
 * user. The remaining helpers open the chat screen, run the main looper, and find list rows and
 * dialog items by the text a named view shows.
 */
package nortador.im;

import static nortador.ui.UiTesting.find;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nortador.frame.BaseRequestHandler;
import nortador.frame.PastExpiry;
import nortador.frame.ServerConfig;
import nortador.frame.base.NetworkRequest;
import nortador.frame.base.Request;
import nortador.frame.util.ResUtils;
import phb.location.ImHelper;
import phb.location.SessionManager;
import standin.StandIns;

/** Test-only: a signed-in user as the login leaves one, whose IM requests run from just past the expiry check. */
final class ImTesting {
    private ImTesting() {
    }


    /** Runs each request on the caller's thread from just past the expiry check, then its callbacks. */
    static final class PastExpiryHost extends BaseRequestHandler {
        /**
         * Returned as the request's user name, so as can send under another user's name.
         */
        final String user;

        PastExpiryHost(Context context, String user) {
            super(context);
            this.user = user;
        }

        @Override
        public String getUserName() {
            return user;
        }

        @Override
        protected void dispatch(Request request, boolean spawn) {
            // Forcing spawn to false keeps the request on the calling thread, so it has run by the
            // time execute returns.
            super.dispatch(request, false);
        }

        @Override
        protected void invoke(Request request) {
            // PastExpiry.exchange replaces the normal invoke, starting the request after its
            // expiry check.
            PastExpiry.exchange((NetworkRequest) request);
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user the stand-in knows, with a profile as registration leaves it. */
    static JSONObject register(String user, String nick, int utype) {
        // StandIns.start runs before every registration, so any helper that registers also starts
        // the server.
        StandIns.start();
        JSONObject p = new JSONObject();
        p.put("uname", user);
        p.put("nick", nick);
        p.put("utype", utype);
        p.put("icon", 1);
        // Every user gets the same phone number, and the company is the nick plus a fixed suffix.
        p.put("phone", "13800138000");
        p.put("corp", nick + "物流");
        StandIns.im.register(p);
        return p;
    }

    /** Signs user in (session, delegate, chat store) and points the program's IM requests at the stand-in. */
    static void signIn(String user, String nick) {
        // The signed-in user is registered with utype 1, while the tests register peers with 2.
        register(user, nick, 1);
        session(user, nick);
    }

    /** The signed-in state alone, for screens that send nothing. */
    static void session(String user, String nick) {
        // IM connections go to StandIns.TCP_PORT on the local host, and the session id is "s-"
        // plus the user, for example "s-eva".
        ServerConfig.host = "127.0.0.1";
        ServerConfig.port = StandIns.TCP_PORT;
        ServerConfig.setSession("s-" + user);
        SessionManager session = new SessionManager(app());
        session.userName = user;
        // The new SessionManager gets the user's name, state 1, the nick and icon 1 before
        // KeptSessions installs it.
        session.state = 1;
        session.userInfo.nick = nick;
        session.userInfo.icon = 1;
        phb.location.KeptSessions.install(session);
        new ImHelper();
        // ImManager sends through PastExpiryHost for this user; ExpiryTest swaps in the
        // SessionManager instead.
        ImManager.setSession(new PastExpiryHost(app(), user));
        // A new ChatData on each call, so chats from an earlier test's user don't carry over.
        ChatData.instance = new ChatData(app(), user);
    }

    /** Sends req as another user, the way his own app would. */
    static void as(String user, NetworkRequest req) {
        new PastExpiryHost(app(), user).execute(req);
    }

    /** Another user's chat message to "to": kind 0 text, 1 voice, 2 image; for media, text is the 4-hex prefix plus a file path. */
    static MessageSendRequest message(String to, String text, int kind) {
        MessageSendRequest req = new MessageSendRequest();
        req.subject = to;
        // The request's subject, path and size fields carry the recipient, the text and the kind.
        req.path = text;
        req.size = kind;
        return req;
    }

    /** The chat screen with peer, opened as the friends list opens it. */
    static ui_Chat openChat(String peer, String nick) {
        Intent intent = new Intent(app(), ui_Chat.class);
        intent.putExtra("username", peer);
        intent.putExtra("nickname", nick);
        intent.putExtra("usertype", UserType.ut_User.ordinal());
        // usertype is the UserType ordinal, and utype 2 matches the peers the tests register.
        intent.putExtra("utype", 2);
        ui_Chat chat = Robolectric.buildActivity(ui_Chat.class, intent).setup().get();
        // settle gives the history load the screen starts time to finish before the test reads
        // rows.
        settle();
        return chat;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the program's worker threads (history loads, thumbnails) finish and their callbacks run. */
    static void settle() {
        // Ten rounds of a 20 ms sleep followed by idle, about 200 ms in all, so short background
        // work can post back to the main looper and be run.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle();
        }
    }

    /** The position of the row whose textId view shows text, or -1. */
    static int rowOf(AbsListView list, String textId, String text) {
        // Every position gets a freshly built row from the adapter, so rows off screen are matched
        // too; matching is by substring, so "3\"" finds a bubble showing that length.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View label = row == null ? null : ResUtils.findChildViewByName(row, textId);
            if (label instanceof TextView && ((TextView) label).getText().toString().contains(text))
                return i;
        }
        return -1;
    }

    static void tap(AbsListView list, String textId, String text) {
        int i = rowOf(list, textId, text);
        // fail throws, so a missing row stops the test here.
        if (i < 0)
            fail("no row shows " + text);
        // performItemClick runs the list's item listener with the built row, its position and its
        // id, and idle then runs what the click posted.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        idle();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks the item showing text in the dialog on top. */
    static void pick(String text) {
        // Idling first lets the dialog posted by the last click appear before it is looked up.
        idle();
        tap(find(dialog(), "lstView"), "tvtitle", text);
    }
}
