// Stand-in for the platform server's session commands, on the TCP stand-in: login 101, security
// code 106, logout 210, profile 213 and location query 216. It keeps the accounts (seeded from
// stubs/servers/accounts.txt, more added by registration through addAccount), the sessions and the
// accounts' last positions in memory, and computes every reply from them. Used by tests and the
// start runner; installed by StandIns.start().
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionServer {
    /** Result codes of nortador.frame.RequestStatus. */
    static final int OK = 1, ERROR = 2, USER_ERROR = 4;
    static final Path SEED = Paths.get("stubs/servers/accounts.txt");

    public static final class Account {
        public final int id;
        public final String name;
        public final String password;
        public final String addTime;
        public String nick;
        public int icon;
        /** Last position reported for the account (by the heartbeat); time is "" until then. */
        public double lat, lng;
        public String time = "";
        /** The city code the client sent with its last login. */
        public int city;

        Account(int id, String name, String password, String nick) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.nick = nick;
            this.addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    /** The running server, once StandIns.start() has installed it. */
    public static SessionServer instance;

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    static void install(TcpStandIn tcp) {
        SessionServer server = new SessionServer();
        try {
            for (String line : Files.readAllLines(SEED, StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length >= 3 && !line.startsWith("#"))
                    server.addAccount(f[0], f[1], f[2]);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tcp.on(101, server::login).on(106, server::securityCode).on(210, server::logout)
                .on(213, server::profile).on(216, server::queryLocation);
        instance = server;
    }

    /** Creates an account (registration); false when the name is taken. */
    public synchronized boolean addAccount(String name, String password, String nick) {
        if (accounts.containsKey(name))
            return false;
        accounts.put(name, new Account(1000 + accounts.size() + 1, name, password, nick));
        return true;
    }

    public Account account(String name) {
        return accounts.get(name);
    }

    /** The account that a session token belongs to, or null for an unknown session. */
    public Account session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** userName is the account, the password field Base64(UTF-16BE(password)). */
    TcpStandIn.Reply login(TcpStandIn.Packet p) {
        Account a = accounts.get(p.userName);
        String password = new String(Base64.getDecoder().decode(p.fieldText()), StandardCharsets.UTF_16BE);
        if (a == null || !a.password.equals(password))
            return TcpStandIn.Reply.text(USER_ERROR, "用户名或密码错误");
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b)
            token.append(String.format("%02x", x));
        sessions.put(token.toString(), a);
        if (p.extraText != null && p.extraText.startsWith("{"))
            a.city = JSONObject.parseObject(p.extraText).getIntValue("city");
        JSONObject reply = new JSONObject();
        reply.put("id", a.id);
        reply.put("icon", a.icon);
        reply.put("nick", a.nick);
        reply.put("img_cs", "");
        reply.put("img_ct", "");
        reply.put("img_ic", "");
        reply.put("img_xsz", "");
        reply.put("session", token.toString());
        reply.put("addtime", a.addTime);
        return TcpStandIn.Reply.text(OK, reply.toJSONString());
    }

    /** userName is the mobile number; the reply is the code that the SMS would carry. */
    TcpStandIn.Reply securityCode(TcpStandIn.Packet p) {
        if (accounts.containsKey(p.userName))
            return TcpStandIn.Reply.text(ERROR, "该手机号码已经注册");
        return TcpStandIn.Reply.text(OK, String.format("%06d", random.nextInt(1000000)));
    }

    TcpStandIn.Reply logout(TcpStandIn.Packet p) {
        if (sessions.remove(p.fieldText()) == null)
            return sessionLost();
        return TcpStandIn.Reply.text(OK, "");
    }

    /** extraText is {icon, nick}. */
    TcpStandIn.Reply profile(TcpStandIn.Packet p) {
        Account a = session(p.fieldText());
        if (a == null)
            return sessionLost();
        JSONObject data = JSONObject.parseObject(p.extraText);
        a.icon = data.getIntValue("icon");
        if (data.containsKey("nick"))
            a.nick = data.getString("nick");
        return TcpStandIn.Reply.text(OK, "");
    }

    /** extraText is the account asked for; the reply is "account,lng,lat,time". */
    TcpStandIn.Reply queryLocation(TcpStandIn.Packet p) {
        if (session(p.fieldText()) == null)
            return sessionLost();
        Account a = accounts.get(p.extraText);
        if (a == null)
            return TcpStandIn.Reply.text(ERROR, "用户不存在");
        if (a.time.isEmpty())
            return TcpStandIn.Reply.text(ERROR, "该用户暂无位置信息");
        return TcpStandIn.Reply.text(OK, a.name + "," + a.lng + "," + a.lat + "," + a.time);
    }

    private static TcpStandIn.Reply sessionLost() {
        return TcpStandIn.Reply.text(USER_ERROR, "会话已失效，请重新登录");
    }
}
