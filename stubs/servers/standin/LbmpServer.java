// Stand-in for the location platform's LBMP commands (300-309, 360-363, 370-373, 380/381, 240, 244):
// own vehicles, goods, people, the shared garage and the nationwide fleet, kept in memory per account
// (the packet's user name), with the positions reported for each device number or phone.
// Replies are computed from what it was sent and holds. Installed by StandIns.start().
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LbmpServer {
    static final int OK = 1, ERROR = 2;
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** One position of a device number or phone. */
    public static final class Fix {
        public final double lat, lng, speed;
        public final int direction, fuel;
        public final long time;
        /** Located by the carrier's base stations rather than by GPS. */
        public final boolean station;

        public Fix(double lat, double lng, int direction, double speed, int fuel, long time, boolean station) {
            this.lat = lat; this.lng = lng; this.direction = direction; this.speed = speed;
            this.fuel = fuel; this.time = time; this.station = station;
        }
    }

    static final class Account {
        final Map<Integer, JSONObject> cars = new LinkedHashMap<>(), goods = new LinkedHashMap<>(), people = new LinkedHashMap<>();
        final List<String> invited = new ArrayList<>();
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, List<Fix>> fixes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);

    public void install(TcpStandIn tcp) {
        tcp.on(300, p -> list(account(p).cars.values(), "count", false));
        tcp.on(301, this::carDetail);
        tcp.on(302, this::addCar);
        tcp.on(303, p -> update(account(p).cars, p.extraText, "车辆"));
        tcp.on(304, p -> delete(account(p).cars, p.extraText, "车辆"));
        tcp.on(305, this::register);
        tcp.on(306, this::serviceState);
        tcp.on(307, p -> locate(p, true));
        tcp.on(309, p -> locate(p, false));
        tcp.on(360, p -> list(account(p).goods.values(), "count", true));
        tcp.on(361, p -> add(account(p).goods, p.extraText, "HY"));
        tcp.on(362, p -> update(account(p).goods, p.extraText, "货物"));
        tcp.on(363, p -> delete(account(p).goods, p.extraText, "货物"));
        tcp.on(370, p -> list(account(p).people.values(), "count", false));
        tcp.on(371, p -> add(account(p).people, p.extraText, "RY"));
        tcp.on(372, p -> update(account(p).people, p.extraText, "人员"));
        tcp.on(373, p -> delete(account(p).people, p.extraText, "人员"));
        tcp.on(380, p -> sharedCars(p, true));
        tcp.on(381, p -> sharedCars(p, false));
        tcp.on(240, this::lastData);
        tcp.on(244, this::track);
    }

    /** Where a terminal (device number) or a phone was: what the devices and the carrier network report. */
    public void report(String key, Fix fix) {
        fixes.computeIfAbsent(key, k -> new ArrayList<>()).add(fix);
    }

    /** The invitations an account has sent to app users with cmd 302. */
    public List<String> invitations(String account) {
        return account(account).invited;
    }

    Account account(TcpStandIn.Packet p) {
        return account(p.userName);
    }

    Account account(String name) {
        return accounts.computeIfAbsent(name, k -> new Account());
    }

    static TcpStandIn.Reply ok(Object body) {
        return TcpStandIn.Reply.text(OK, String.valueOf(body));
    }

    static TcpStandIn.Reply error(String text) {
        return TcpStandIn.Reply.text(ERROR, text);
    }

    static String format(long time) {
        return new SimpleDateFormat(TIME).format(new Date(time));
    }

    /** The body is a bare id or JSON holding "id". */
    static int idOf(String text) {
        String t = text.trim();
        return t.startsWith("{") ? JSONObject.parseObject(t).getIntValue("id") : Integer.parseInt(t);
    }

    Fix lastFix(String... keys) {
        for (String key : keys) {
            List<Fix> list = key == null || key.isEmpty() ? null : fixes.get(key);
            if (list != null && !list.isEmpty())
                return list.get(list.size() - 1);
        }
        return null;
    }

    /** Copies the last position of the record's device number or phone into it. */
    void position(JSONObject o, String devKey, String phoneKey) {
        Fix f = lastFix(o.getString(devKey), o.getString(phoneKey));
        if (f != null) {
            o.put("lat", f.lat);
            o.put("lng", f.lng);
            o.put("lbstime", format(f.time));
        }
    }

    synchronized TcpStandIn.Reply list(Collection<JSONObject> records, String countKey, boolean openGoods) {
        JSONArray list = new JSONArray();
        for (JSONObject o : records) {
            // Goods marked received (state 2) are no longer shown or tracked.
            if (openGoods && o.getIntValue("state") == 2)
                continue;
            position(o, o.containsKey("devno") ? "devno" : "carKey", o.containsKey("dphone") ? "dphone" : "phone");
            list.add(o);
        }
        JSONObject r = new JSONObject();
        r.put(countKey, list.size());
        r.put("list", list);
        return ok(r.toJSONString());
    }

    synchronized TcpStandIn.Reply add(Map<Integer, JSONObject> records, String text, String billPrefix) {
        JSONObject o = JSONObject.parseObject(text);
        int id = ids.incrementAndGet();
        o.put("id", id);
        o.put("billnum", billPrefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        records.put(id, o);
        return ok(id);
    }

    synchronized TcpStandIn.Reply update(Map<Integer, JSONObject> records, String text, String what) {
        JSONObject o = JSONObject.parseObject(text);
        JSONObject old = records.get(o.getIntValue("id"));
        if (old == null)
            return error(what + "不存在");
        old.putAll(o);
        return ok("");
    }

    synchronized TcpStandIn.Reply delete(Map<Integer, JSONObject> records, String text, String what) {
        return records.remove(idOf(text)) != null ? ok("") : error(what + "不存在");
    }

    synchronized TcpStandIn.Reply addCar(TcpStandIn.Packet p) {
        Account a = account(p);
        JSONObject o = JSONObject.parseObject(p.extraText);
        String user = o.getString("user");
        if (user != null) {
            // An app user is asked first and joins the fleet once the driver agrees.
            if (user.equals(p.userName))
                return error("不能添加自己");
            a.invited.add(user);
            return ok("");
        }
        String plate = o.getString("carno");
        for (JSONObject car : a.cars.values())
            if (car.getString("carno").equals(plate))
                return error("车辆“" + plate + "”已存在");
        int id = ids.incrementAndGet();
        o.put("id", id);
        o.put("state", 0);
        a.cars.put(id, o);
        return ok(id);
    }

    /** A car of any account, for the fleet's details. */
    JSONObject findCar(int id) {
        for (Account a : accounts.values())
            if (a.cars.containsKey(id))
                return a.cars.get(id);
        return null;
    }

    synchronized TcpStandIn.Reply carDetail(TcpStandIn.Packet p) {
        JSONObject car = findCar(idOf(p.extraText));
        if (car == null)
            return error("车辆不存在");
        JSONObject r = new JSONObject();
        for (String key : new String[] {"link", "ltel", "lphone", "laddr", "w", "h", "cubage", "sno", "cjhm", "yyzs", "remark", "dphone"})
            r.put(key, car.get(key));
        r.put("time", car.containsKey("time") ? car.get("time") : format(System.currentTimeMillis()));
        return ok(r.toJSONString());
    }

    synchronized TcpStandIn.Reply register(TcpStandIn.Packet p) {
        JSONObject car = account(p).cars.get(idOf(p.extraText));
        if (car == null)
            return error("车辆不存在");
        // The driver is asked by SMS; until he answers, the service is being opened (3).
        if (car.getIntValue("state") != 1)
            car.put("state", 3);
        return ok("");
    }

    synchronized TcpStandIn.Reply serviceState(TcpStandIn.Packet p) {
        JSONObject car = account(p).cars.get(idOf(p.extraText));
        if (car == null)
            return error("车辆不存在");
        JSONObject r = new JSONObject();
        r.put("state", car.getIntValue("state"));
        r.put("city", car.getIntValue("city"));
        // The position the carrier last gave for the phone, else the one the car holds.
        position(car, "dphone", "dphone");
        for (String key : new String[] {"lat", "lng", "lbstime"})
            r.put(key, car.get(key));
        return ok(r.toJSONString());
    }

    synchronized TcpStandIn.Reply locate(TcpStandIn.Packet p, boolean byCarrier) {
        Account a = account(p);
        JSONObject q = JSONObject.parseObject(p.extraText);
        int id = q.getIntValue("id");
        JSONObject car = a.cars.get(id);
        if (byCarrier && car != null && car.getIntValue("state") != 1 && car.getIntValue("state") != 3)
            return error("未开通定位服务");
        // Smart locate prefers the terminal number, then the phone; the carrier locates the phone.
        Fix f = byCarrier ? lastFix(q.getString("phone")) : lastFix(q.getString("devno"), q.getString("phone"));
        if (f == null)
            return error(byCarrier ? "定位失败，暂时无法获取该手机的位置" : "暂时没有此用户的位置信息");
        JSONObject r = new JSONObject();
        r.put("lat", f.lat);
        r.put("lng", f.lng);
        r.put("lbstime", format(f.time));
        JSONObject record = car != null ? car : a.goods.containsKey(id) ? a.goods.get(id) : a.people.get(id);
        if (record != null)
            record.putAll(r);
        r.put("devno", q.getString("devno"));
        r.put("lbstype", f.station ? 1 : 0);
        return ok(r.toJSONString());
    }

    static boolean matches(JSONObject car, JSONObject filter) {
        if (filter == null)
            return true;
        if (car.getDoubleValue("length") < filter.getDoubleValue("len") || car.getDoubleValue("dw") < filter.getDoubleValue("dw"))
            return false;
        int city = filter.getIntValue("c");
        if (city > 0 && car.getIntValue("city") != city)
            return false;
        String type = String.valueOf(car.getString("ctype")), line = String.valueOf(car.getString("line"));
        String options = filter.getString("t");
        if (options != null && !options.isEmpty())
            for (String o : options.split(","))
                if (!o.isEmpty() && !type.contains(o))
                    return false;
        String route = filter.getString("p");
        if (route == null || route.isEmpty())
            return true;
        for (String r : route.split(","))
            if (!r.isEmpty() && line.contains(r))
                return true;
        return false;
    }

    /** Every account's shared cars: as users in the garage (380) or as cars in the nationwide fleet (381), one page. */
    synchronized TcpStandIn.Reply sharedCars(TcpStandIn.Packet p, boolean garage) {
        JSONObject q = JSONObject.parseObject(p.extraText);
        JSONObject filter = q.getJSONObject("filter");
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, Account> e : accounts.entrySet()) {
            for (JSONObject car : e.getValue().cars.values()) {
                if (!car.getBooleanValue("public") || !matches(car, filter))
                    continue;
                position(car, "devno", "dphone");
                JSONObject o;
                if (garage) {
                    o = new JSONObject();
                    o.put("uname", e.getKey());
                    o.put("phone", car.get("dphone"));
                    o.put("tel", car.get("ltel"));
                    o.put("nick", car.get("driver"));
                    o.put("carno", car.get("carno"));
                    o.put("cartype", car.get("ctype"));
                    o.put("path", car.get("line"));
                    o.put("carlen", car.get("length"));
                    o.put("cardw", car.get("dw"));
                    o.put("city", car.get("city"));
                    o.put("lbscity", car.get("city"));
                    o.put("lat", car.get("lat"));
                    o.put("lng", car.get("lng"));
                    o.put("time", car.get("lbstime"));
                } else {
                    o = new JSONObject(new LinkedHashMap<>(car));
                    o.remove("dphone");
                    o.put("uname", e.getKey());
                    o.put("unick", e.getKey());
                }
                all.add(o);
            }
        }
        int start = Math.max(0, q.getIntValue("s")), end = Math.min(all.size(), start + Math.max(0, q.getIntValue("c")));
        JSONObject r = new JSONObject();
        r.put("size", all.size());
        r.put("list", start < end ? all.subList(start, end) : new ArrayList<>());
        return ok(r.toJSONString());
    }

    static String record(Fix f, String key) {
        return f.lat + "," + f.lng + "," + f.direction + "," + f.speed + "," + f.fuel + "," + (f.station ? 1 << 5 : 0)
                + "," + format(f.time) + "," + key;
    }

    /** 240: the last position of each device number in "keys", of the user and of the phone; line 2 holds the records. */
    synchronized TcpStandIn.Reply lastData(TcpStandIn.Packet p) {
        JSONObject q = JSONObject.parseObject(p.extraText);
        List<String> keys = new ArrayList<>();
        String devs = q.getString("keys");
        if (devs != null)
            for (String k : devs.split(";"))
                if (!k.isEmpty())
                    keys.add(k);
        for (String k : new String[] {q.getString("user"), q.getString("phone")})
            if (k != null && !k.isEmpty())
                keys.add(k);
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (String k : keys) {
            Fix f = lastFix(k);
            if (f != null) {
                sb.append(record(f, k)).append(';');
                n++;
            }
        }
        return ok(n + "\r\n" + sb);
    }

    /** 244: "key\r\nstart\r\nend\npageSize": the positions stored for the key within the range, oldest first. */
    synchronized TcpStandIn.Reply track(TcpStandIn.Packet p) {
        String[] parts = p.extraText.split("\r?\n");
        if (parts.length < 3)
            return error("参数错误");
        long from, to;
        try {
            SimpleDateFormat f = new SimpleDateFormat(TIME);
            from = f.parse(parts[1]).getTime();
            to = f.parse(parts[2]).getTime();
        } catch (java.text.ParseException e) {
            return error("时间格式错误");
        }
        StringBuilder sb = new StringBuilder();
        for (Fix f : fixes.getOrDefault(parts[0], new ArrayList<>()))
            if (f.time >= from && f.time <= to)
                sb.append(f.lat).append(',').append(f.lng).append(',').append(f.direction).append(',').append(f.speed)
                        .append(',').append(f.fuel).append(',').append(format(f.time)).append(';');
        return ok(sb.toString());
    }
}
