// Stand-in for the freight platform's servers: the accounts that register.example creates, the
// freight client's calls (com.gxt.fet.FmpClientF: /fmp/... on port 6299 of any host), the app's
// server configuration, feedback, phone lookup, the open-site list and the user announcements.
// It keeps everything in memory and answers from what it was sent and what it holds. Used by
// tests and the start runner; installed by StandIns.start().
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nortador.citydata.CityData;

public final class FreightServer {
    static final String GB = "GB2312";
    /** The headquarters' service number, given at registration. */
    static final String HQ_TEL = "010-55550100";

    public static final class Account {
        public String name, password, realName, tel = "", idCard, address, corp, url, createTime;
        public int type, sex, city, level = 1;
        /** Paid days left: billing, so 0 (unpaid) unless a test sets it. */
        public int days;
        public String id;
        /** Last reported position: city code and cell. */
        public int reportedCity, lac, cid;
    }

    /** One freight message: the board's record behind FmpcResultItem. */
    public static final class Item {
        public int id;
        public String title, category, detail, owner, ownerTel;
        /** 0 open, 1 dealt, 2 deleted. */
        public int state;
        /** The site it is published on, the city it leaves from, its phones and time. */
        public int site, fromCity;
        public String tel = "", time = "";
    }

    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public static final Map<Integer, Item> items = new ConcurrentHashMap<>();
    /** Announcements per city code; 0 is for every city. */
    public static final Map<Integer, List<String>> announcements = new ConcurrentHashMap<>();
    /** Feedback as posted: the form's fields. */
    public static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    /** The IM (TCP) server that server.config names. */
    public static String imHost = "server.example";
    public static int imPort = StandIns.TCP_PORT;

    private FreightServer() {
    }

    static void install(HttpStandIn http) {
        try {
            // The session stand-in's seed accounts are platform accounts too (no city registered).
            for (String line : java.nio.file.Files.readAllLines(SessionServer.SEED, java.nio.charset.StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length >= 3 && !line.startsWith("#"))
                    addAccount(f[0], f[1], f[2], 0);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        http.on("server.example", "/nortador/server.config.htm", req -> HttpStandIn.Response.text(serverConfig(), "UTF-8"));
        http.on("register.example", "/chinese/Register/AddRegisterUpdatex.asp", FreightServer::register);
        http.on("feedback.example", "/admin/feedback/AddFeedback.asp", FreightServer::feedback);
        http.on("app.example", "/service/searchtel.asp", req -> HttpStandIn.Response.json(searchTel(req.param("tel", "UTF-8"))));
        http.on("client.example", "/Service/OpenSites.txt", req -> HttpStandIn.Response.text(openSites(), GB));
        http.on("*", "/YDTinfo/XML_GetUserExtCfg.asp", FreightServer::userExtCfg);
        http.on("*", "/fmp/login", req -> json(login(req)));
        http.on("*", "/fmp/gps", req -> json(report(req, true)));
        http.on("*", "/fmp/lbs", req -> json(report(req, false)));
        http.on("*", "/fmp/item", req -> json(item(req)));
        http.on("*", "/fmp/itemtel", req -> json(itemTel(req)));
        http.on("*", "/fmp/itemstate", req -> json(itemState(req)));
        http.on("*", "/fmp/itemuser", req -> json(itemUser(req)));
    }

    /** Creates an account as the register form does; null when the name is taken. */
    public static synchronized Account addAccount(String name, String password, String realName, int city) {
        if (accounts.containsKey(name))
            return null;
        Account a = new Account();
        a.name = name;
        a.password = password;
        a.realName = realName;
        a.city = city;
        a.id = String.valueOf(10000 + accounts.size() + 1);
        a.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        accounts.put(name, a);
        return a;
    }

    /** The account when the name and password match, else null (the TCP login asks this too). */
    public static Account check(String name, String password) {
        Account a = name == null ? null : accounts.get(name);
        return a != null && a.password.equals(password) ? a : null;
    }

    static String serverConfig() {
        JSONObject cfg = new JSONObject();
        JSONArray servers = new JSONArray();
        JSONObject server = new JSONObject();
        server.put("addr", imHost);
        server.put("port", imPort);
        servers.add(server);
        cfg.put("nortador", servers);
        cfg.put("defaultport", imPort);
        cfg.put("vercheck_het", "download/android.het.ver.htm");
        cfg.put("downurl", "http://app.example/");
        return cfg.toJSONString();
    }

    static HttpStandIn.Response register(HttpStandIn.Request req) {
        String name = req.param("FIELD_Use_UserName", GB);
        String password = req.param("FIELD_Use_Password", GB);
        String realName = req.param("FIELD_Use_RealName", GB);
        if (name == null || name.length() < 3 || password == null || password.length() < 6
                || !password.equals(req.param("FIELD_Use_ConfirmPassword", GB)))
            return HttpStandIn.Response.text("<font color='red'>注册资料不完整，请检查后重新提交。</font>", GB);
        int city = parseInt(req.param("smalllocation", GB));
        Account a = addAccount(name, password, realName, city);
        if (a == null)
            return HttpStandIn.Response.text("<font color='red'>用户名“" + name + "”已被注册，请换一个手机号码。</font>", GB);
        SessionServer.instance.addAccount(name, password, realName);
        a.type = parseInt(req.param("FIELD_Use_Type", GB));
        a.sex = parseInt(req.param("FIELD_Use_Sex", GB));
        a.idCard = req.param("FIELD_Use_IDCardNo", GB);
        a.tel = req.param("FIELD_Use_Tel", GB);
        a.address = req.param("FIELD_Use_Add", GB);
        a.corp = req.param("FIELD_Use_Corp", GB);
        a.url = req.param("FIELD_Use_Url", GB);
        String cityName = CityData.getNameByCode(city);
        return HttpStandIn.Response.text("OK\r\n" + realName + "\r\n" + (cityName == null ? "总部" : cityName) + "服务商电话\r\n"
                + HQ_TEL, GB);
    }

    static HttpStandIn.Response feedback(HttpStandIn.Request req) {
        Map<String, String> entry = new ConcurrentHashMap<>();
        for (String field : new String[] {"Title", "Content", "Tel", "email", "user"}) {
            String v = req.param(field, GB);
            if (v != null)
                entry.put(field, v);
        }
        if (entry.getOrDefault("Title", "").isEmpty() || entry.getOrDefault("Content", "").isEmpty())
            return HttpStandIn.Response.text("Error: 主题和内容不能为空", GB);
        feedback.add(entry);
        return HttpStandIn.Response.text("OK " + feedback.size(), GB);
    }

    static String searchTel(String tel) {
        JSONObject r = new JSONObject();
        for (Account a : accounts.values()) {
            if (tel != null && (tel.equals(a.name) || tel.equals(a.tel))) {
                r.put("result", 1);
                r.put("state", a.days > 0 ? "正式用户" : "注册用户(未开通)");
                r.put("name", a.realName);
                r.put("createTime", a.createTime);
                return r.toJSONString();
            }
        }
        r.put("result", 0);
        return r.toJSONString();
    }

    /** "code=name" lines of the cities where the platform has accounts. */
    static String openSites() {
        TreeSet<Integer> cities = new TreeSet<>();
        for (Account a : accounts.values())
            cities.add(a.city);
        StringBuilder sb = new StringBuilder();
        for (int code : cities) {
            String name = CityData.getNameByCode(code);
            if (name != null)
                sb.append(code).append('=').append(name).append("\r\n");
        }
        return sb.toString();
    }

    static HttpStandIn.Response userExtCfg(HttpStandIn.Request req) {
        int city = parseInt(req.param("city", GB));
        List<String> msgs = new ArrayList<>(announcements.getOrDefault(0, List.of()));
        msgs.addAll(announcements.getOrDefault(city, List.of()));
        String text = String.join("<br>", msgs).replace("<", "&lt;").replace(">", "&gt;");
        return HttpStandIn.Response.text("<?xml version=\"1.0\" encoding=\"gb2312\"?>\r\n<UserExtCfg user=\""
                + req.param("user", GB) + "\"><PopupMsgs>" + text + "</PopupMsgs></UserExtCfg>", GB);
    }

    static JSONObject login(HttpStandIn.Request req) {
        JSONObject r = new JSONObject();
        Account a = accounts.get(String.valueOf(req.param("user", "UTF-8")));
        if (a == null)
            r.put("code", 1);
        else if (!a.password.equals(req.param("pwd", "UTF-8")))
            r.put("code", 2);
        else {
            r.put("code", 0);
            r.put("id", a.id);
            r.put("real_name", a.realName);
            r.put("site", a.city);
            r.put("tel", a.tel);
            r.put("level", a.level);
            r.put("days", a.days);
            r.put("agent_site", a.city);
            r.put("agent_tel", "");
        }
        return r;
    }

    static JSONObject report(HttpStandIn.Request req, boolean gps) {
        JSONObject r = new JSONObject();
        Account a = byId(req.param("user", "UTF-8"));
        r.put("code", a == null ? 4 : 0);
        if (a != null) {
            a.lac = parseInt(req.param("lac", "UTF-8"));
            a.cid = parseInt(req.param("cid", "UTF-8"));
            if (gps)
                a.reportedCity = parseInt(req.param("city", "UTF-8"));
        }
        return r;
    }

    static JSONObject item(HttpStandIn.Request req) {
        Item it = items.get(parseInt(req.param("id", "UTF-8")));
        JSONObject r = new JSONObject();
        r.put("code", it == null || it.state == 2 ? 5 : 0);
        if (it != null && it.state != 2)
            r.put("fields", List.of(it.title, it.category, it.detail, String.valueOf(it.id)));
        return r;
    }

    static JSONObject itemTel(HttpStandIn.Request req) {
        Item it = items.get(parseInt(req.param("rec", "UTF-8")));
        JSONObject r = new JSONObject();
        Account a = byId(req.param("user", "UTF-8"));
        r.put("code", a == null ? 4 : it == null || it.state == 2 ? 5 : 0);
        if (a != null && it != null && it.state != 2)
            r.put("fields", List.of((it.state == 1 ? "已成交" : "未成交") + " 电话: " + it.tel, it.ownerTel));
        return r;
    }

    static JSONObject itemState(HttpStandIn.Request req) {
        Item it = items.get(parseInt(req.param("rec", "UTF-8")));
        Account a = byId(req.param("user", "UTF-8"));
        int action = parseInt(req.param("act", "UTF-8"));
        JSONObject r = new JSONObject();
        if (a == null)
            r.put("code", 4);
        else if (it == null || it.state == 2 || !a.name.equals(it.owner) || action < 1 || action > 2)
            r.put("code", 5);
        else {
            it.state = action;
            r.put("code", 0);
        }
        return r;
    }

    static JSONObject itemUser(HttpStandIn.Request req) {
        String tel = req.param("tel", "UTF-8");
        JSONObject r = new JSONObject();
        for (Account a : accounts.values())
            if (tel != null && (tel.equals(a.name) || tel.equals(a.tel))) {
                String city = CityData.getNameByCode(a.city);
                r.put("text", a.realName + "\n" + (city == null ? "" : city) + (a.corp == null ? "" : " " + a.corp));
            }
        r.put("code", r.containsKey("text") ? 0 : 1);
        return r;
    }

    private static Account byId(String id) {
        for (Account a : accounts.values())
            if (a.id.equals(id))
                return a;
        return null;
    }

    private static HttpStandIn.Response json(JSONObject o) {
        return HttpStandIn.Response.json(o.toJSONString());
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
