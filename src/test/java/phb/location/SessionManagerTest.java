/*
 * Runs SessionManager's login, security-code, logout, profile and location requests over TCP
 * against SessionServer on the StandIns port. Each test starts from a fresh manager installed
 * through KeptSessions and resumed past the expiry check. Each call's finish callback stores the
 * request in a one-element box, and await spins the main looper until the box fills. Each test
 * then checks the request's fields and the state left in SessionManager, ServerConfig and
 * SessionServer.instance. The last test shows a request failing with a user error once the server
 * has dropped the session, and the next request logging in again by itself.
 */
package phb.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nortador.friend.FeedItem;
import nortador.frame.PastExpiry;
import nortador.frame.RequestStatus;
import nortador.frame.ServerConfig;
import nortador.frame.base.Request;
import nortador.frame.config.AppState;
import nortador.lbmp.LbmpManager;
import standin.SessionServer;
import standin.StandIns;

/** The session jobs, each begun just past the expiry check (PastExpiry.resumeAfterCheck). */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    /**
     * Two accounts that SessionServer knows, with the numbers used as user names.
     */
    static final String DRIVER = "13800000001", OWNER = "13800000002";
    SessionManager session;

    @Before
    public void setUp() {
        StandIns.start();
        // Points the client at the local TCP port and clears the stored session and the ready
        // flag, so no test inherits a login from an earlier one.
        ServerConfig.host = "127.0.0.1";
        ServerConfig.port = StandIns.TCP_PORT;
        ServerConfig.setSession("");
        AppState.sessionReady = false;
        // as ui_Logon.initSession creates it
        session = KeptSessions.install(new SessionManager(RuntimeEnvironment.getApplication()));
        PastExpiry.resumeAfterCheck(session);
    }

    /** Waits for a request sent on a worker thread and its callbacks on the main looper. */
    static <T extends Request> T await(Request[] box) {
        // Waits up to 10 seconds, yielding between looper runs; a timeout fails at assertNotNull
        // instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull(box[0]);
        // The cast to T is unchecked, so a request of another type fails with ClassCastException
        // only where the caller assigns the result.
        @SuppressWarnings("unchecked")
        T t = (T) box[0];
        return t;
    }

    LoginRequest login(String user, String password) {
        final Request[] box = {null};
        session.login(user, password, false, r -> box[0] = (Request) r);
        return await(box);
    }

    @Test
    public void loginStoresSessionAndProfileAndWrongPasswordShowsTheServerError() {
        // A wrong password leaves the manager offline and the stored session empty, with the
        // server's message in errorMessage.
        LoginRequest bad = login(DRIVER, "wrong-pw");
        assertEquals("用户名或密码错误", bad.errorMessage);
        assertFalse(session.online);
        assertEquals("", ServerConfig.getSession());

        LoginRequest req = login(DRIVER, "driver01");
        assertEquals("", req.errorMessage);
        assertTrue(session.online);
        // On success errorMessage is empty, not null, and extra carries the token that
        // ServerConfig now holds.
        assertEquals(req.extra, ServerConfig.getSession());
        assertEquals(32, ServerConfig.getSession().length());
        assertEquals(DRIVER, session.userName);
        assertEquals("driver01", session.password);
        assertEquals("张师傅", session.userInfo.nick);
        // userId comes from the server's account record, not from the user name.
        assertEquals(SessionServer.instance.account(DRIVER).id, session.userId);
        assertNotNull(session.lastTime);
    }

    @Test
    public void securityCodeComesBackForANewNumberAndIsRefusedForARegisteredOne() {
        final Request[] box = {null};
        session.requestSecurityCode("13900000009", r -> box[0] = (Request) r);
        GetSCRequest req = await(box);
        assertTrue(req.success);
        // For an unregistered number the code comes back in message as six digits.
        assertTrue(req.message.matches("\\d{6}"));

        box[0] = null;
        session.requestSecurityCode(OWNER, r -> box[0] = (Request) r);
        req = await(box);
        // A number that is already registered fails with the server's error text and success
        // false.
        assertFalse(req.success);
        assertEquals("该手机号码已经注册", req.errorMessage);
    }

    @Test
    public void logoutEndsTheSessionOnBothSides() {
        login(DRIVER, "driver01");
        String token = ServerConfig.getSession();
        final Request[] box = {null};
        // complete with true ends the login: the manager goes offline and the stored session is
        // cleared.
        session.complete(true, r -> box[0] = (Request) r);
        ExitLoginRequest req = await(box);
        assertTrue(req.success);
        assertFalse(session.online);
        assertEquals("", ServerConfig.getSession());
        // The server no longer knows the old token, so the logout reached both sides.
        assertEquals(null, SessionServer.instance.session(token));
    }

    @Test
    public void profileChangeIsKeptLocallyAndByTheServer() {
        login(OWNER, "owner002");
        final Request[] box = {null};
        session.modifyProfile(7, "李总", r -> box[0] = (Request) r);
        ModifyProfileRequest req = await(box);
        assertTrue(req.success);
        // On success the new icon and nick are applied to userInfo at once.
        assertEquals(7, session.userInfo.icon);
        assertEquals("李总", session.userInfo.nick);
        // saved to the profile file, which the next start reads
        SessionManager next = KeptSessions.keep(new SessionManager(RuntimeEnvironment.getApplication()));
        next.userName = OWNER;
        next.loadUserData();
        assertEquals("李总", next.userInfo.nick);
        assertEquals(7, next.userInfo.icon);

        // Clearing the local values before logging in again shows that a fresh login fills them
        // back in.
        session.userInfo.nick = null;
        session.userInfo.icon = 0;
        login(OWNER, "owner002");
        assertEquals("李总", session.userInfo.nick);
        assertEquals(7, session.userInfo.icon);
    }

    @Test
    public void locationQueryAnswersTheLastPositionOrWhyNot() {
        login(DRIVER, "driver01");
        final Request[] box = {null};
        session.queryLocation(OWNER, r -> box[0] = (Request) r);
        QueryLocationRequest none = await(box);
        assertFalse(none.success);
        // Before the owner has any position, the query fails with the server's message.
        assertEquals("该用户暂无位置信息", none.errorMessage);

        SessionServer.Account owner = SessionServer.instance.account(OWNER);
        // Setting coordinates on the server's account record makes the next query succeed.
        owner.lat = 23.1291;
        owner.lng = 113.2644;
        owner.time = "2026-12-15 10:00:00";
        box[0] = null;
        session.queryLocation(OWNER, r -> box[0] = (Request) r);
        QueryLocationRequest req = await(box);
        assertTrue(req.success);
        // The reply lists user, longitude, latitude and time, with longitude before latitude.
        assertEquals(OWNER + ",113.2644,23.1291,2026-12-15 10:00:00", req.message);

        // locating that user from his IM profile opens the map at that position
        LbmpManager.setListener(Robolectric.buildActivity(app.ui.ui_Main.class).get());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FeedItem user = new FeedItem();
        user.title = OWNER;
        new ImHelper().openUser(host, user);
        Intent map = null;
        // The map activity is started only after asynchronous work, so this polls host's started
        // activities for up to 10 seconds, running the main looper each time.
        for (long end = System.currentTimeMillis() + 10000; map == null && System.currentTimeMillis() < end; Thread.yield()) {
            shadowOf(Looper.getMainLooper()).idle();
            map = shadowOf(host).getNextStartedActivity();
        }
        // The intent carries the position set on the server, compared with a 1e-9 tolerance for
        // the doubles.
        assertEquals(23.1291, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(113.2644, map.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void interceptorLogsInAgainSilentlyWhenTheServerHasLostTheSession() {
        login(DRIVER, "driver01");
        String lost = ServerConfig.getSession();
        // the server forgets the session (the account logged out elsewhere)
        ExitLoginRequest elsewhere = new ExitLoginRequest();
        elsewhere.userName = DRIVER;
        elsewhere.host = ServerConfig.host;
        elsewhere.port = ServerConfig.port;
        PastExpiry.exchange(elsewhere);

        final Request[] box = {null};
        QueryLocationRequest first = new QueryLocationRequest();
        first.location = DRIVER;
        first.finishCallback = r -> box[0] = (Request) r;
        session.execute(first);
        await(box);
        // The first request after the loss fails with rq_UesrError, and the manager marks itself
        // offline.
        assertEquals(RequestStatus.rq_UesrError.getCode(), first.state);
        assertFalse(session.online);

        SessionServer.Account driver = SessionServer.instance.account(DRIVER);
        driver.lat = 22.5431;
        driver.lng = 114.0579;
        driver.time = "2026-12-15 11:00:00";
        box[0] = null;
        // The next request needs no new login from the test: the manager logs in again by itself,
        // sends with the new session and succeeds.
        QueryLocationRequest next = new QueryLocationRequest();
        next.location = DRIVER;
        next.finishCallback = r -> box[0] = (Request) r;
        session.execute(next);
        await(box);
        assertTrue(session.online);
        assertNotEquals(lost, ServerConfig.getSession());
        // The request was sent with the new token, which differs from the lost one.
        assertEquals(ServerConfig.getSession(), next.session);
        assertTrue(next.success);
        assertEquals(DRIVER + ",114.0579,22.5431,2026-12-15 11:00:00", next.message);
    }
}
