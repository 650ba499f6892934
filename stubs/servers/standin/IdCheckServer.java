// Stand-in for the ID-check service (三证核查) that nortador.idcheck reaches on client.service.example,
// wt.service.example and dx.service.example: login with the account's points, the ID-card query and
// its photo, and the vehicle and driver check send, list, detail and delete. It keeps the accounts,
// the checks each account submits and a register of people, vehicles and drivers (filled by a test's
// own calls), and computes every reply from them. Points are the service's billing: each account
// starts at zero, only givePoints adds any, and each check spends one (an ID-card query from the
// ordinary points, a vehicle or driver check from the check points). A request's CRC is checked
// as the client builds it: upper-case hex MD5 of the GB2312 bytes of "DLSMS"+user+"\r"+a+"\r"+b+"\x1A".
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import nortador.citydata.CityData;

public final class IdCheckServer {
    static final String[] HOSTS = { "client.service.example", "wt.service.example", "dx.service.example" };
    static final String CS = "GB2312";
    static final Charset GB = Charset.forName(CS);

    /** Hosts that do not answer (set by a test, to show failover). */
    public static final Set<String> silent = ConcurrentHashMap.newKeySet();

    static final class Account {
        String password;
        int userPoints, checkPoints;
    }

    /** A submitted check: of a vehicle (subject = plate) or of a driver (subject = ID number). */
    static final class Check {
        int id;
        String user, subject, name, engine, vin, carType;
        boolean car;
        int region;
        long submitted;
    }

    static final Map<String, Account> accounts = new HashMap<>();
    /** ID number -> name. */
    static final Map<String, String> people = new HashMap<>();
    /** Plate -> VIN, engine, owner, model, colour, next inspection, first registration, issue date. */
    static final Map<String, String[]> vehicles = new HashMap<>();
    /** ID number -> name, province code, file no., valid until, licence class, issuing office, first issue. */
    static final Map<String, String[]> drivers = new HashMap<>();
    static final List<Check> checks = new ArrayList<>();
    static int nextId = 1;
    static long clockOffset;

    public static synchronized void givePoints(String user, int userPoints, int checkPoints) {
        Account a = account(user);
        a.userPoints += userPoints;
        a.checkPoints += checkPoints;
    }

    public static synchronized void addPerson(String id, String name) {
        people.put(id, name);
    }

    public static synchronized void addVehicle(String plate, String... fields) {
        vehicles.put(plate, fields);
    }

    public static synchronized void addDriver(String id, String... fields) {
        drivers.put(id, fields);
    }

    /** Moves the server's clock on. */
    public static synchronized void passMinutes(int minutes) {
        clockOffset += minutes * 60000L;
    }

    static void install(HttpStandIn http) {
        for (String host : HOSTS) {
            on(http, host, "/service/LoginCard.asp", IdCheckServer::login);
            on(http, host, "/sms/QueryIdCardForSoftware.asp", IdCheckServer::queryIdCard);
            on(http, host, "/sms/getpic.asp", IdCheckServer::photo);
            on(http, host, "/query/SendCarCheck.asp", req -> send(req, true));
            on(http, host, "/query/SendDriverCheck.asp", req -> send(req, false));
            on(http, host, "/query/ListCarCheckOK.asp", req -> list(req, true, true));
            on(http, host, "/query/ListCarCheck.asp", req -> list(req, true, false));
            on(http, host, "/query/ListDriverCheckok.asp", req -> list(req, false, true));
            on(http, host, "/query/ListDriverCheck.asp", req -> list(req, false, false));
            on(http, host, "/query/ShowCarCheck.asp", req -> show(req, true));
            on(http, host, "/query/ShowDriverCheck.asp", req -> show(req, false));
            on(http, host, "/query/DelCarCheck.asp", req -> delete(req, true));
            on(http, host, "/query/DelDriverCheck.asp", req -> delete(req, false));
        }
    }

    private static void on(HttpStandIn http, String host, String path, HttpStandIn.Route route) {
        http.on(host, path, req -> {
            if (silent.contains(req.host))
                return new HttpStandIn.Response(503, null, new byte[0]);
            synchronized (IdCheckServer.class) {
                return route.handle(req);
            }
        });
    }

    static HttpStandIn.Response login(HttpStandIn.Request req) {
        Account a = account(req.param("username", CS));
        String password = req.param("password", CS);
        if (a.password == null)
            a.password = password;
        else if (!a.password.equals(password))
            return refuse("用户名或密码错误");
        return text("OK\r\n" + a.userPoints + "\r\n" + a.checkPoints);
    }

    static HttpStandIn.Response queryIdCard(HttpStandIn.Request req) {
        String user = req.param("username", CS), id = req.param("Card_ID", CS), name = req.param("Card_Name", CS);
        if (!crc(user, id, name).equals(req.param("CRC", CS)))
            return refuse("校验码错误");
        Account a = account(user);
        if (a.userPoints < 1)
            return refuse("您的账户点数不足，请充值后再核查。");
        a.userPoints--;
        String known = people.get(id);
        return text("OK\r\n" + (known == null ? "01" : known.equals(name) ? "03" : "02"));
    }

    /** The photo on the person's file: a plain portrait card in a colour of its own. */
    static HttpStandIn.Response photo(HttpStandIn.Request req) {
        String id = req.param("id", CS);
        if (!people.containsKey(id) && !drivers.containsKey(id))
            return new HttpStandIn.Response(404, null, new byte[0]);
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x808080 | id.hashCode() & 0x7f7f7f));
        g.fillRect(0, 0, 60, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return HttpStandIn.Response.bytes(out.toByteArray(), "image/png");
    }

    static HttpStandIn.Response send(HttpStandIn.Request req, boolean car) {
        String user = req.param("username", CS), region = req.param("diqu", CS);
        Check c = new Check();
        c.car = car;
        c.user = user;
        c.subject = req.param(car ? "chepai" : "hao", CS);
        String a, b;
        if (car) {
            c.engine = req.param("fadong", CS);
            c.vin = req.param("shibie", CS);
            c.carType = req.param("carType", CS);
            a = region + c.subject;
            b = c.engine + c.vin;
        } else {
            c.name = req.param("name", CS);
            a = region + c.subject;
            b = c.name;
        }
        if (!crc(user, a, b).equals(req.param("CRC", CS)))
            return refuse("校验码错误");
        if (region == null || !region.matches("\\d+"))
            return refuse("地区代码错误");
        Account account = account(user);
        if (account.checkPoints < 1)
            return refuse("您的核查账户点数不足，请充值后再核查。");
        account.checkPoints--;
        c.region = Integer.parseInt(region);
        c.id = nextId++;
        c.submitted = now();
        checks.add(c);
        return text("OK，核查请求已提交（编号" + c.id + "），请稍后查看核查结果。");
    }

    /** Verified checks are those whose subject the register holds; the others are still pending. */
    static HttpStandIn.Response list(HttpStandIn.Request req, boolean car, boolean verified) {
        String user = req.param("username", CS);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GB2312\"?>\r\n<checks>\r\n");
        for (Check c : checks) {
            if (c.car != car || !c.user.equals(user) || verified != isVerified(c))
                continue;
            long mins = (now() - c.submitted) / 60000;
            String resume = verified ? (car ? c.carType + " " : c.name + " ") + state(c) : "核查中，已等待" + mins + "分钟";
            xml.append("<check chepai=\"").append(attr(c.subject)).append("\" resume=\"").append(attr(resume))
                    .append("\" id=\"").append(c.id).append("\" mins=\"").append(mins).append("\"/>\r\n");
        }
        return new HttpStandIn.Response(200, "text/xml; charset=GB2312", xml.append("</checks>").toString().getBytes(GB));
    }

    static HttpStandIn.Response show(HttpStandIn.Request req, boolean car) {
        String user = req.param("username", CS), id = req.param("id", CS);
        if (!crc(user, id, "56888").equals(req.param("CRC", CS)))
            return refuse("校验码错误");
        Check c = find(id, car);
        if (c == null || !c.user.equals(user) || !isVerified(c))
            return refuse("没有该核查记录的结果");
        String checked = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.submitted));
        String[] lines;
        if (car) {
            String[] v = vehicles.get(c.subject);
            lines = new String[] { c.subject, v[2], v[3], v[5], v[4], v[6], v[7], state(c), checked };
        } else {
            String[] d = drivers.get(c.subject);
            lines = new String[] { c.subject, d[0], d[2], d[3], d[4], state(c), CityData.getNameByCode(Integer.parseInt(d[1])),
                    "http://" + req.host + "/sms/getpic.asp?id=" + c.subject, d[5], d[6], checked };
        }
        return text(String.join("\r\n", lines));
    }

    static HttpStandIn.Response delete(HttpStandIn.Request req, boolean car) {
        Check c = find(req.param("id", CS), car);
        if (c == null)
            return refuse("删除失败：没有该核查记录");
        checks.remove(c);
        return text("删除成功");
    }

    private static boolean isVerified(Check c) {
        return c.car ? vehicles.containsKey(c.subject) : drivers.containsKey(c.subject);
    }

    /** 正常 when what was sent matches the register, else 信息不符. */
    private static String state(Check c) {
        boolean match;
        if (c.car) {
            String[] v = vehicles.get(c.subject);
            match = v[0].endsWith(c.vin) && v[1].equals(c.engine);
        } else {
            String[] d = drivers.get(c.subject);
            match = d[0].equals(c.name) && d[1].equals(String.valueOf(c.region));
        }
        return match ? "正常" : "信息不符";
    }

    private static Check find(String id, boolean car) {
        for (Check c : checks)
            if (c.car == car && String.valueOf(c.id).equals(id))
                return c;
        return null;
    }

    private static Account account(String user) {
        return accounts.computeIfAbsent(user, u -> new Account());
    }

    private static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static String crc(String user, String a, String b) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("DLSMS" + user + "\r" + a + "\r" + b + "\u001A").getBytes(GB));
            StringBuilder hex = new StringBuilder();
            for (byte x : md5)
                hex.append(String.format("%02X", x));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String attr(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static HttpStandIn.Response text(String s) {
        return HttpStandIn.Response.text(s, CS);
    }

    private static HttpStandIn.Response refuse(String reason) {
        return new HttpStandIn.Response(200, "text/html; charset=GB2312",
                ("<html><body>" + reason + "</body></html>").getBytes(GB));
    }
}
