package nortador.im;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import nortador.frame.BaseRequestHandler;
import nortador.frame.PastExpiry;
import nortador.frame.ServerConfig;
import nortador.frame.base.NetworkRequest;
import nortador.frame.base.Request;
import phb.location.ImHelper;
import phb.location.SessionManager;
import standin.StandIns;

/** Test-only: a signed-in user as the login leaves one, whose IM requests run from just past the expiry check. */
final class ImTesting {
    private ImTesting() {
    }

    /** Runs each request on the caller's thread from just past the expiry check, then its callbacks. */
    static final class PastExpiryHost extends BaseRequestHandler {
        final String user;

        PastExpiryHost(Context context, String user) {
            super(context);
            this.user = user;
        }

        @Override
        public String getServiceName() {
            return user;
        }

        @Override
        protected void dispatch(Request request, boolean spawn) {
            super.dispatch(request, false);
        }

        @Override
        protected void invoke(Request request) {
            PastExpiry.exchange((NetworkRequest) request);
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user the stand-in knows, with a profile as registration leaves it. */
    static JSONObject register(String user, String nick, int utype) {
        StandIns.start();
        JSONObject p = new JSONObject();
        p.put("uname", user);
        p.put("nick", nick);
        p.put("utype", utype);
        p.put("icon", 1);
        p.put("phone", "13800138000");
        p.put("corp", nick + "物流");
        StandIns.im.register(p);
        return p;
    }

    /** Signs user in (session, delegate, chat store) and points the program's IM requests at the stand-in. */
    static void signIn(String user, String nick) {
        register(user, nick, 1);
        ServerConfig.host = "127.0.0.1";
        ServerConfig.port = StandIns.TCP_PORT;
        ServerConfig.setSession("s-" + user);
        SessionManager session = new SessionManager(app());
        session.serviceName = user;
        session.state = 1;
        session.userInfo.nick = nick;
        session.userInfo.icon = 1;
        SessionManager.instance = session;
        new ImHelper();
        ImManager.setSession(new PastExpiryHost(app(), user));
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
        req.path = text;
        req.size = kind;
        return req;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
