// Stand-in for the chat part of the app's TCP server, kept in memory: user profiles and search (206),
// chat messages queued per recipient (204) and handed out in the binary batch the app reads (205),
// heartbeats that record the sender's position and answer the count waiting (207, 203), nearby users
// worked out from those positions (251), answers to invitations (500) and a per-user cache with expiry
// for the friends backup (800, 801). The session stand-in's accounts are users here too, and the
// heartbeat keeps their last position there. A packet's userName is its sender's user name.
// Installed by StandIns.start().
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nortador.frame.RequestStatus;
import nortador.frame.command.Command;

public final class ImServer {
    /** MsgType ordinals of the records the app reads. */
    static final int MSG_INFORM = 0, MSG_CHAT = 4;
    /** Inform records with this status carry an invitation ({msg, user}). */
    public static final int STATUS_INVITATION = 7;
    /** Radius, in metres, of the nearby search. */
    static final double NEARBY_RADIUS = 50000;
    static final LocalDateTime OLE_EPOCH = LocalDateTime.of(1899, 12, 30, 0, 0);

    static final class Record {
        int type, idx, seqId;
        long time;
        String body;
    }

    static final class Position {
        double lat, lng;
        long time;
    }

    static final class Cached {
        String data;
        long expires;
    }

    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, List<Record>> inbox = new ConcurrentHashMap<>();
    private final Map<String, Position> positions = new ConcurrentHashMap<>();
    private final Map<String, Cached> cache = new ConcurrentHashMap<>();

    public void install(TcpStandIn tcp) {
        tcp.on(Command.cs_User_FindUser.getCommandCode(), this::findUser);
        tcp.on(Command.cs_User_SendMsg.getCommandCode(), this::sendMessage);
        tcp.on(Command.cs_User_GetMsg.getCommandCode(), this::getMessages);
        tcp.on(Command.cs_User_TcpHeart.getCommandCode(), this::heartbeat);
        tcp.on(Command.cs_User_Heart.getCommandCode(), this::heartbeat);
        tcp.on(Command.cs_Phone_GetNearUser.getCommandCode(), this::nearUsers);
        tcp.on(Command.cs_RespEvent_AddToCars.getCommandCode(), this::answerInvitation);
        tcp.on(Command.cs_CacheData_Get.getCommandCode(), this::cacheGet);
        tcp.on(Command.cs_CacheData_Put.getCommandCode(), this::cachePut);
    }

    private static String key(String name) {
        return name == null ? "" : name.trim().toLowerCase();
    }

    /** Adds or replaces a user's profile (uname, nick, utype, icon, city, corp, phone, ...). */
    public void register(JSONObject profile) {
        users.put(key(profile.getString("uname")), profile);
    }

    /** The fleet side asks a user to join: queues an invitation for him. */
    public void invite(String from, String to, String text) {
        JSONObject body = new JSONObject();
        body.put("msg", text);
        body.put("user", from);
        queue(to, MSG_INFORM, STATUS_INVITATION, 0, base64(body.toJSONString()));
    }

    /** The user's profile: registered here, or made from the session stand-in's account; null for no such user. */
    private JSONObject user(String name) {
        JSONObject u = users.get(key(name));
        SessionServer.Account a = SessionServer.instance == null ? null : SessionServer.instance.account(name);
        if (u == null && a != null) {
            u = new JSONObject();
            u.put("uname", a.name);
            u.put("nick", a.nick);
            u.put("icon", a.icon);
        }
        return u;
    }

    public int waiting(String user) {
        List<Record> list = inbox.get(key(user));
        return list == null ? 0 : list.size();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(TcpStandIn.GB));
    }

    private void queue(String to, int type, int idx, int seqId, String body) {
        Record r = new Record();
        r.type = type;
        r.idx = idx;
        r.seqId = seqId;
        r.time = System.currentTimeMillis();
        r.body = body;
        inbox.computeIfAbsent(key(to), k -> new ArrayList<>()).add(r);
    }

    private static TcpStandIn.Reply ok(String text) {
        return TcpStandIn.Reply.text(RequestStatus.rq_OK.getCode(), text);
    }

    private static TcpStandIn.Reply error(String text) {
        return TcpStandIn.Reply.text(RequestStatus.rq_Error.getCode(), text);
    }

    private TcpStandIn.Reply findUser(TcpStandIn.Packet p) {
        String word = key(p.extraText);
        JSONArray found = new JSONArray();
        List<JSONObject> candidates = new ArrayList<>(users.values());
        if (!users.containsKey(word) && user(p.extraText.trim()) != null)
            candidates.add(user(p.extraText.trim()));
        for (JSONObject u : candidates) {
            if (word.isEmpty())
                continue;
            if (key(u.getString("uname")).equals(word) || key(u.getString("nick")).contains(word)
                    || word.equals(u.getString("phone")) || key(u.getString("corp")).contains(word))
                found.add(u);
        }
        if (found.size() == 1)
            return ok(found.getJSONObject(0).toJSONString());
        JSONObject reply = new JSONObject();
        reply.put("count", found.size());
        reply.put("items", found);
        return ok(reply.toJSONString());
    }

    /** Lines: sender's name, recipient, kind (0 text, 1 voice, 2 image), sender's icon, Base64 payload. */
    private TcpStandIn.Reply sendMessage(TcpStandIn.Packet p) {
        String[] lines = p.extraText.split("\r\n", -1);
        if (lines.length < 5 || lines[1].isEmpty())
            return error("消息格式错误");
        if (user(lines[1]) == null)
            return error("用户" + lines[1] + "不存在");
        queue(lines[1], MSG_CHAT, Integer.parseInt(lines[2]), Integer.parseInt(lines[3]), "@" + p.userName + ":" + lines[4]);
        return ok("");
    }

    private TcpStandIn.Reply getMessages(TcpStandIn.Packet p) {
        List<Record> list = inbox.remove(key(p.userName));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        writeInt(out, list == null ? 0 : list.size());
        if (list != null) {
            for (Record r : list) {
                byte[] body = r.body.getBytes(TcpStandIn.GB);
                writeInt(out, 0);
                out.write(1);
                out.write(r.type);
                writeLong(out, Double.doubleToLongBits(oleDate(r.time)));
                writeInt(out, 0);
                writeInt(out, r.idx);
                writeInt(out, r.seqId);
                writeInt(out, 0);
                writeInt(out, body.length);
                out.write(body, 0, body.length);
            }
        }
        TcpStandIn.Reply reply = TcpStandIn.Reply.bytes(RequestStatus.rq_OK.getCode(), out.toByteArray());
        reply.compress = true;
        return reply;
    }

    /** Days since 1899-12-30 in local time, the way the app counts dates. */
    static double oleDate(long millis) {
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
        return Duration.between(OLE_EPOCH, t).toMillis() / 86400000.0;
    }

    static long fromOleDate(double days) {
        return OLE_EPOCH.plus(Duration.ofMillis(Math.round(days * 86400000.0))).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private TcpStandIn.Reply heartbeat(TcpStandIn.Packet p) {
        String name = key(p.userName);
        JSONObject state = p.extraText.isEmpty() ? new JSONObject() : JSONObject.parseObject(p.extraText);
        if (state.containsKey("lat") && state.containsKey("lng")) {
            Position pos = new Position();
            pos.lat = state.getDoubleValue("lat");
            pos.lng = state.getDoubleValue("lng");
            pos.time = state.containsKey("time") ? fromOleDate(state.getDoubleValue("time")) : System.currentTimeMillis();
            positions.put(name, pos);
            SessionServer.Account account = SessionServer.instance == null ? null : SessionServer.instance.account(p.userName);
            if (account != null) {
                account.lat = pos.lat;
                account.lng = pos.lng;
                account.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(pos.time));
            }
        }
        int n = waiting(name);
        return ok(n > 0 ? String.valueOf(n) : "");
    }

    static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** {lat, lng, f}: users within the radius, nearest first; f 1 only cargo owners (utype 1), 2 only drivers (utype 2). */
    private TcpStandIn.Reply nearUsers(TcpStandIn.Packet p) {
        JSONObject q = JSONObject.parseObject(p.extraText);
        double lat = q.getDoubleValue("lat"), lng = q.getDoubleValue("lng");
        int filter = q.getIntValue("f");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<JSONObject> near = new ArrayList<>();
        for (Map.Entry<String, Position> e : positions.entrySet()) {
            JSONObject u = user(e.getKey());
            if (u == null || e.getKey().equals(key(p.userName)) || (filter != 0 && u.getIntValue("utype") != filter))
                continue;
            Position pos = e.getValue();
            double d = distanceMetres(lat, lng, pos.lat, pos.lng);
            if (d > NEARBY_RADIUS)
                continue;
            JSONObject item = (JSONObject) u.clone();
            item.put("lat", pos.lat);
            item.put("lng", pos.lng);
            item.put("time", format.format(new Date(pos.time)));
            item.put("distance", (int) Math.round(d));
            near.add(item);
        }
        near.sort((a, b) -> Integer.compare(a.getIntValue("distance"), b.getIntValue("distance")));
        return ok(JSONArray.toJSONString(near));
    }

    /** {user, accept}: tells the inviting user the answer. */
    private TcpStandIn.Reply answerInvitation(TcpStandIn.Packet p) {
        JSONObject q = JSONObject.parseObject(p.extraText);
        String inviter = q.getString("user");
        if (inviter == null || user(inviter) == null)
            return error("邀请已失效");
        String answer = p.userName + (q.getBooleanValue("accept") ? " 接受了你的邀请" : " 拒绝了你的邀请");
        queue(inviter, MSG_INFORM, 0, 0, base64(answer));
        return ok("");
    }

    private TcpStandIn.Reply cachePut(TcpStandIn.Packet p) {
        JSONObject q = JSONObject.parseObject(p.extraText);
        Cached c = new Cached();
        c.data = q.getString("data");
        c.expires = System.currentTimeMillis() + q.getLongValue("timeout");
        cache.put(key(p.userName) + "/" + q.getString("key"), c);
        return ok("");
    }

    private TcpStandIn.Reply cacheGet(TcpStandIn.Packet p) {
        JSONObject q = JSONObject.parseObject(p.extraText);
        String k = key(p.userName) + "/" + q.getString("key");
        Cached c = cache.get(k);
        if (c == null || c.expires < System.currentTimeMillis()) {
            cache.remove(k);
            return error("");
        }
        if (q.getBooleanValue("delete"))
            cache.remove(k);
        return TcpStandIn.Reply.bytes(RequestStatus.rq_OK.getCode(), c.data.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++)
            out.write(v >> (8 * i));
    }

    private static void writeLong(ByteArrayOutputStream out, long v) {
        for (int i = 0; i < 8; i++)
            out.write((int) (v >> (8 * i)));
    }
}
