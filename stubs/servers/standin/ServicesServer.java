// Stand-in for the content and lookup servers of the services area (nortador.extservice,
// nortador.weather): the MobileWeb/Json news, message, park, station, oil-price and tyre-ad
// lists, the local-service address list, the web geocoder, traffic events, weather and its
// icon pack, and the violation captcha and query. It answers from what it holds
// (stubs/servers/services.json and the places table stubs/servers/places.csv) and from what it
// is sent: paging, ids, cities, plates and the captchas it issued.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.HttpStandIn.Request;
import standin.HttpStandIn.Response;

public final class ServicesServer {
    static final String JSON_PATH = "/MobileWeb/Json/";
    final JSONObject data;
    /** Captchas issued and not yet used. */
    public final Set<String> captchas = ConcurrentHashMap.newKeySet();
    /** Violation queries waiting for their job id to be asked for again. */
    final Map<String, String> jobs = new ConcurrentHashMap<>();
    private final Random random = new Random();

    ServicesServer() {
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/servers/services.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The one installed by StandIns.start(). */
    public static ServicesServer current;

    static ServicesServer install(HttpStandIn http) {
        ServicesServer s = current = new ServicesServer();
        http.on("client.logistics.example", "/query/appadv.html", req -> Response.text(s.data.getJSONObject("localService").toJSONString(), "GB2312"));
        for (String host : new String[] {"www.56888.net", "www.freight-portal.example"}) {
            http.on(host, JSON_PATH + "NewsMenu.aspx", req -> s.newsMenu());
            http.on(host, JSON_PATH + "NewsList.aspx", s::newsList);
            http.on(host, JSON_PATH + "NewsDetails.aspx", s::newsDetails);
            http.on(host, JSON_PATH + "MsgList.aspx", s::messageList);
            http.on(host, JSON_PATH + "Msg.aspx", s::message);
            http.on(host, JSON_PATH + "ParkList.aspx", s::parkList);
            http.on(host, JSON_PATH + "ParkDetails.aspx", s::parkDetails);
            http.on(host, JSON_PATH + "StationList.aspx", s::stationList);
            http.on(host, JSON_PATH + "OilPrice.aspx", req -> s.oilPrices());
        }
        http.on("ads.example", JSON_PATH + "TireAd.aspx", s::tireAds);
        http.on("api.map.baidu.com", "/geocoder/v2/", s::geocode);
        http.on("api.map.baidu.com", "/telematics/v3/trafficEvent", s::traffic);
        http.on("api.map.baidu.com", "/telematics/v3/weather", s::weather);
        http.on("server.example", "/download/res/weather_icon.zip", req -> Response.bytes(weatherIcons(), "application/zip"));
        http.on("cha.weiche.me", "/getcaptcha", req -> s.captcha());
        http.on("chaxun.weiche.me", "/", s::violations);
        return s;
    }

    static int intParam(Request req, String name, int otherwise) {
        try {
            return Integer.parseInt(req.query.get(name));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Page p (from 1) of num rows, in the list shape [{"List":[...]}]; past the end the List is empty. */
    static Response page(Request req, List<JSONObject> rows) {
        int num = intParam(req, "num", 20), p = intParam(req, "p", 1);
        int from = Math.min(rows.size(), Math.max(0, (p - 1) * num));
        JSONObject root = new JSONObject();
        root.put("List", rows.subList(from, Math.min(rows.size(), from + num)));
        return Response.json(JSONArray.toJSONString(List.of(root)));
    }

    static Response one(JSONObject row) {
        return Response.json(row == null ? "[]" : JSONArray.toJSONString(List.of(row)));
    }

    List<JSONArray> rows(String name, Predicate<JSONArray> keep) {
        List<JSONArray> rows = new ArrayList<>();
        for (Object o : data.getJSONArray(name)) {
            if (keep.test((JSONArray) o)) {
                rows.add((JSONArray) o);
            }
        }
        return rows;
    }

    static JSONObject row(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    Response newsMenu() {
        List<JSONObject> menu = new ArrayList<>();
        for (Object o : data.getJSONArray("newsMenu")) {
            menu.add(row("ID", ((JSONArray) o).getString(0), "Name", ((JSONArray) o).getString(1)));
        }
        return Response.json(JSONArray.toJSONString(menu));
    }

    Response newsList(Request req) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONArray a : rows("articles", a -> a.getString(1).equals(req.query.get("cid")))) {
            list.add(row("ID", a.getString(0), "NewsTitle", a.getString(2), "CreatTime", a.getString(3)));
        }
        return page(req, list);
    }

    Response newsDetails(Request req) {
        for (JSONArray a : rows("articles", a -> a.getString(0).equals(req.query.get("id")))) {
            return one(row("Souce", a.getString(4), "Content", a.getString(5)));
        }
        return one(null);
    }

    /** Messages of the kind cid, of one city or, with city 0, of all. */
    Response messageList(Request req) {
        int city = intParam(req, "city", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONArray a : rows("messages", a -> a.getString(1).equals(req.query.get("cid")) && (city == 0 || a.getIntValue(2) == city))) {
            list.add(row("Msg_Id", a.getString(0), "Msg_CityCode", a.getString(3), "Msg_Contents", a.getString(4), "Msg_AddTime", a.getString(5)));
        }
        return page(req, list);
    }

    Response message(Request req) {
        for (JSONArray a : rows("messages", a -> a.getString(0).equals(req.query.get("id")))) {
            return one(row("Msg_Type", data.getJSONObject("msgTypes").getString(a.getString(1))));
        }
        return one(null);
    }

    Response parkList(Request req) {
        int city = intParam(req, "cid", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONArray a : rows("parks", a -> city <= 0 || a.getIntValue(1) == city)) {
            list.add(row("ID", a.getString(0), "CompanyName", a.getString(2), "ParkName", a.getString(3), "hits", a.getIntValue(4)));
        }
        return page(req, list);
    }

    /** A park's details; each look counts as a hit. */
    Response parkDetails(Request req) {
        for (JSONArray a : rows("parks", a -> a.getString(0).equals(req.query.get("id")))) {
            synchronized (a) {
                a.set(4, a.getIntValue(4) + 1);
            }
            return one(row("Telephone", a.getString(5), "Address", a.getString(6), "RoadLine", a.getString(7),
                    "CompanyContent", a.getString(8), "ParkName", a.getString(3), "hits", a.getIntValue(4)));
        }
        return one(null);
    }

    Response stationList(Request req) {
        int city = intParam(req, "cid", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONArray a : rows("stations", a -> a.getIntValue(0) == city)) {
            list.add(row("Name", a.getString(1), "addr", a.getString(2), "tel", a.getString(3)));
        }
        return page(req, list);
    }

    Response oilPrices() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONArray a : rows("oilPrices", a -> true)) {
            list.add(row("pname", a.getString(0), "price90", a.getString(1), "price93", a.getString(2), "price97", a.getString(3), "price0", a.getString(4)));
        }
        return Response.json(JSONArray.toJSONString(list));
    }

    Response tireAds(Request req) {
        List<JSONObject> list = new ArrayList<>();
        for (Object pic : data.getJSONArray("tireAds")) {
            list.add(row("pic", pic));
        }
        return page(req, list);
    }

    /** A place of the places table by its name or address, else the city whose name the address holds. */
    Response geocode(Request req) {
        String address = req.query.getOrDefault("address", "");
        com.baidu.mapapi.search.core.PlaceTable.Place found = null;
        for (com.baidu.mapapi.search.core.PlaceTable.Place p : com.baidu.mapapi.search.core.PlaceTable.all()) {
            if (address.equals(p.name) || address.equals(p.address)) {
                found = p;
                break;
            }
            if (p.matches("城市") && address.contains(p.name) && (found == null || p.name.length() > found.name.length())) {
                found = p;
            }
        }
        if (found == null) {
            return Response.json(row("status", 1, "msg", "Internal Service Error:无相关结果").toJSONString());
        }
        // Baidu's geocoder v2 also puts precise, confidence and level next to location in its
        // result, but this stub gives only the location.
        JSONObject result = row("location", row("lat", found.location.latitude, "lng", found.location.longitude));
        return Response.json(row("status", 0, "result", result).toJSONString());
    }

    static String city(String location) {
        return location == null ? "" : location.replaceAll("[市县]$", "");
    }

    /** The city (sent in GB2312) is served when the data holds it, even with no events today. */
    Response traffic(Request req) {
        JSONArray events = data.getJSONObject("traffic").getJSONArray(city(req.param("location", "GB2312")));
        if (events == null) {
            return Response.json(row("error", 1, "status", "No result available").toJSONString());
        }
        List<JSONObject> results = new ArrayList<>();
        for (Object o : events) {
            JSONArray e = (JSONArray) o;
            results.add(row("startTime", e.getString(0), "endTime", e.getString(1), "title", e.getString(2), "description", e.getString(3),
                    "type", e.getIntValue(4), "location", row("lat", e.getDoubleValue(5), "lng", e.getDoubleValue(6))));
        }
        return Response.json(row("error", 0, "results", results).toJSONString());
    }

    /** Today and the next days of the city's forecast, dated from today. */
    Response weather(Request req) {
        String city = city(req.query.get("location"));
        JSONArray days = data.getJSONObject("weather").getJSONArray(city);
        if (days == null) {
            return Response.json(row("error", -3, "status", "No result available").toJSONString());
        }
        LocalDate today = LocalDate.now();
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            JSONArray d = days.getJSONArray(i);
            LocalDate day = today.plusDays(i);
            String date = day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA)
                    + (i == 0 ? String.format(" %d月%d日", day.getMonthValue(), day.getDayOfMonth()) : "");
            list.add(row("date", date, "dayPictureUrl", "http://api.map.baidu.com/images/weather/day/" + d.getString(3) + ".png",
                    "nightPictureUrl", "http://api.map.baidu.com/images/weather/night/" + d.getString(4) + ".png",
                    "weather", d.getString(0), "wind", d.getString(1), "temperature", d.getString(2)));
        }
        JSONObject result = row("currentCity", city, "weather_data", list);
        // Baidu's telematics weather API also gives a top-level date and, for each city, pm25 and
        // an index list, but this stub leaves them out and sends only currentCity and
        // weather_data.
        return Response.json(row("error", 0, "status", "success", "results", List.of(result)).toJSONString());
    }

    /** The weather icon pack: b0.png to b31.png and b99.png, each one solid colour. */
    static byte[] weatherIcons() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i <= 32; i++) {
                int n = i == 32 ? 99 : i;
                zip.putNextEntry(new ZipEntry("b" + n + ".png"));
                zip.write(png(16, 16, (x, y) -> java.awt.Color.HSBtoRGB(n / 33f, 0.6f, 0.9f)));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** A new four-digit captcha, drawn dark on light, 4 px a font dot. */
    Response captcha() {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.add(code);
        return Response.bytes(png(4 * 16 + 4, 4 * 5 + 8, (x, y) -> {
            int cx = (x - 2) / 4, cy = (y - 4) / 4;
            boolean ink = x >= 2 && y >= 4 && cy < 5 && cx < 16 && cx % 4 < 3
                    && DIGITS[code.charAt(cx / 4) - '0'].charAt(cy * 3 + cx % 4) == '1';
            return ink ? 0x203040 : 0xF0F0E0;
        }), "image/png");
    }

    /**
     * A query needs a captcha this server issued (each works once); it is then answered with a
     * job id, and asking for that job gives the plate's violations, when the plate, city and the
     * given ends of the engine and body numbers fit a car held.
     */
    Response violations(Request req) {
        String job = req.param("job_id", "UTF-8");
        if (job != null) {
            String html = jobs.remove(job);
            return Response.json(html == null ? row("job_status", 3).toJSONString() : row("job_status", 1, "data", html).toJSONString());
        }
        if (!captchas.remove(req.param("captcha", "UTF-8"))) {
            return Response.json(row("job_status", 0).toJSONString());
        }
        String plate = req.param("car_province", "UTF-8") + req.param("license_plate_num", "UTF-8");
        String html = "车辆信息不符，请核对后再查询。";
        for (JSONArray car : rows("plates", a -> a.getString(0).equals(plate) && a.getString(1).equals(req.param("city_pinyin", "UTF-8")))) {
            String engine = req.param("engine_num", "UTF-8"), body = req.param("body_num", "UTF-8");
            if (("选填".equals(engine) || car.getString(2).endsWith(engine)) && ("选填".equals(body) || car.getString(3).endsWith(body))) {
                JSONArray list = car.getJSONArray(4);
                StringBuilder b = new StringBuilder(list.isEmpty() ? "没有违章记录。" : "共" + list.size() + "条违章记录:");
                for (Object o : list) {
                    JSONArray v = (JSONArray) o;
                    b.append(String.format("<br>%s %s %s 罚款%d元 扣%d分", v.getString(0), v.getString(1), v.getString(2), v.getIntValue(3), v.getIntValue(4)));
                }
                html = b.toString();
            }
        }
        String id = Long.toHexString(random.nextLong());
        jobs.put(id, html);
        return Response.json(row("job_status", 2, "job_id", id).toJSONString());
    }

    interface Pixels {
        int rgb(int x, int y);
    }

    /** An RGB PNG image. */
    static byte[] png(int w, int h, Pixels pixels) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = pixels.rgb(x, y);
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
            raw.writeTo(z);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array();
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(t);
        out.writeBytes(body);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
