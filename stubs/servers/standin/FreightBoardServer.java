// Stand-in for the freight board's side of the freight platform: publishing a message (the
// client's /fmp/put, and sendGoodsMsg.asp, which pushes a message to the sender's fleet), and
// searching the messages by site, category, departure and keys (/fmp/search, page by page).
// The messages are FreightServer's items, so the item calls read what is published here.
// Used by tests and the start runner; installed by StandIns.start().
package standin;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nortador.citydata.CityData;

public final class FreightBoardServer {
    static final int PAGE_SIZE = 20;
    /** A pushed text: "[货源]from->to, details, 联系电话: tels"; the places of "to" have no space after their commas. */
    static final Pattern PUSHED = Pattern.compile("\\[(货源|车源)\\](.*?)->(.*?)(?:, (.*))?, 联系电话: (.*)", Pattern.DOTALL);

    private FreightBoardServer() {
    }

    static void install(HttpStandIn http) {
        http.on("*", "/fmp/search", req -> HttpStandIn.Response.json(search(req).toJSONString()));
        http.on("*", "/fmp/put", req -> HttpStandIn.Response.json(put(req).toJSONString()));
        http.on("client.msgservice.example", "/service/sendGoodsMsg.asp", FreightBoardServer::sendGoodsMsg);
    }

    /** Adds a message, newest first; its record id follows the highest one held. */
    public static synchronized FreightServer.Item add(String owner, int site, int fromCity, String category,
            String title, String detail, String tel) {
        FreightServer.Item it = new FreightServer.Item();
        it.id = 1 + FreightServer.items.keySet().stream().mapToInt(Integer::intValue).max().orElse(1000);
        it.owner = owner;
        it.ownerTel = owner;
        it.site = site;
        it.fromCity = fromCity;
        it.category = category;
        it.title = title;
        it.detail = detail;
        it.tel = tel == null ? "" : tel;
        it.time = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
        FreightServer.items.put(it.id, it);
        return it;
    }

    static JSONObject put(HttpStandIn.Request req) {
        JSONObject r = new JSONObject();
        FreightServer.Account a = account(req.param("user", "UTF-8"));
        int site = parseInt(req.param("site", "UTF-8"));
        String to = req.param("to", "UTF-8");
        if (a == null) {
            r.put("code", 4);
            return r;
        }
        // A place id is the province code << 16 and the city's last two digits << 8.
        int from = parseInt(req.param("from", "UTF-8"));
        StringBuilder detail = new StringBuilder();
        append(detail, "有", req.param("have", "UTF-8"));
        append(detail, "求", req.param("need", "UTF-8"));
        append(detail, "", req.param("comment", "UTF-8"));
        FreightServer.Item it = add(a.name, site, (from >>> 16) * 100 + ((from >> 8) & 0xff),
                "1".equals(req.param("cat", "UTF-8")) ? "车源" : "货源", req.param("fromname", "UTF-8") + "->" + to,
                detail.toString(), req.param("tel", "UTF-8"));
        r.put("code", 0);
        r.put("id", it.id);
        return r;
    }

    /** The pushed message of a user, kept on the user's site. */
    static HttpStandIn.Response sendGoodsMsg(HttpStandIn.Request req) {
        JSONObject body = JSONObject.parseObject(req.bodyText("GB2312"));
        FreightServer.Account a = FreightServer.accounts.get(String.valueOf(body.getString("user")));
        Matcher m = PUSHED.matcher(String.valueOf(body.getString("msg")));
        JSONObject r = new JSONObject();
        if (a == null || !m.matches()) {
            r.put("result", 0);
        } else {
            FreightServer.Item it = add(a.name, a.city, CityData.lookupCityCode(m.group(2)), m.group(1),
                    m.group(2) + "->" + m.group(3), m.group(4) == null ? "" : m.group(4), m.group(5));
            r.put("result", 1);
            r.put("id", it.id);
        }
        return HttpStandIn.Response.bytes(r.toJSONString().getBytes(Charset.forName("GB2312")), "text/plain; charset=GB2312");
    }

    /** One page of the messages that match, newest first. */
    static JSONObject search(HttpStandIn.Request req) {
        int site = parseInt(req.param("site", "UTF-8"));
        int cat = parseInt(req.param("cat", "UTF-8"));
        boolean matchFrom = "1".equals(req.param("from", "UTF-8"));
        String[] or = keys(req.param("or", "UTF-8"));
        String[] and = keys(req.param("and", "UTF-8"));
        List<FreightServer.Item> found = new ArrayList<>();
        for (FreightServer.Item it : FreightServer.items.values()) {
            String text = it.title + " " + it.detail + " " + it.tel + " " + it.owner;
            if (it.state == 2 || site > 0 && (matchFrom ? it.fromCity : it.site) != site
                    || cat == 1 && !"车源".equals(it.category) || cat == 2 && !"货源".equals(it.category))
                continue;
            boolean any = or.length == 0;
            for (String k : or)
                any |= text.contains(k);
            boolean all = true;
            for (String k : and)
                all &= text.contains(k);
            if (any && all)
                found.add(it);
        }
        found.sort(Comparator.comparingInt((FreightServer.Item it) -> it.id).reversed());
        int page = parseInt(req.param("page", "UTF-8"));
        List<List<String>> rows = new ArrayList<>();
        for (int i = page * PAGE_SIZE; i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
            FreightServer.Item it = found.get(i);
            rows.add(List.of(it.title, it.category, it.detail, String.valueOf(it.id), it.time));
        }
        JSONObject r = new JSONObject();
        r.put("code", 0);
        r.put("total", found.size());
        r.put("items", rows);
        return r;
    }

    private static String[] keys(String text) {
        List<String> keys = new ArrayList<>();
        for (String k : (text == null ? "" : text).split("\r\n"))
            if (!k.trim().isEmpty())
                keys.add(k.trim());
        return keys.toArray(new String[0]);
    }

    private static void append(StringBuilder sb, String prefix, String value) {
        if (value != null && !value.isEmpty())
            sb.append(sb.length() > 0 ? ", " : "").append(prefix).append(value);
    }

    private static FreightServer.Account account(String id) {
        for (FreightServer.Account a : FreightServer.accounts.values())
            if (a.id.equals(id))
                return a;
        return null;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
