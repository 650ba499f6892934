// Stand-in for the app's HTTP servers: one loopback server (127.0.0.1, one or more ports) that
// answers by Host (without port) and path. Used by tests and the start runner. It has no answers
// of its own: routes are added with on(); anything without a route gets 404.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpStandIn {

    @FunctionalInterface
    public interface Route { Response handle(Request req); }

    public static class Request {
        public final String method;
        /** Host header without port, lower case. */
        public final String host;
        /** Decoded path, e.g. "/YDTinfo/XML_GetUserExtCfg.asp". */
        public final String path;
        /** Raw query string as sent (null when none). */
        public final String rawQuery;
        /** Query parameters decoded as UTF-8 (first value wins); use param(name, charset) for GB2312. */
        public final Map<String, String> query;
        public final Headers headers;
        public final byte[] body;

        Request(String method, String host, String path, String rawQuery, Headers headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.rawQuery = rawQuery;
            this.headers = headers;
            this.body = body;
            this.query = Collections.unmodifiableMap(parse(rawQuery, StandardCharsets.UTF_8));
        }

        public String bodyText(String charset) { return new String(body, Charset.forName(charset)); }

        /** A query parameter, or else a form-body parameter, decoded in the given charset; null if absent. */
        public String param(String name, String charset) {
            Charset cs = Charset.forName(charset);
            String v = parse(rawQuery, cs).get(name);
            if (v == null && body.length > 0) v = parse(new String(body, StandardCharsets.ISO_8859_1), cs).get(name);
            return v;
        }

        static Map<String, String> parse(String s, Charset cs) {
            Map<String, String> m = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                m.putIfAbsent(decode(k, cs), decode(v, cs));
            }
            return m;
        }

        static String decode(String s, Charset cs) {
            try {
                return URLDecoder.decode(s, cs);
            } catch (IllegalArgumentException e) { // stray '%': keep as sent
                return s;
            }
        }
    }

    public static class Response {
        public int status = 200;
        /** Full Content-Type value, with charset for text. */
        public String contentType;
        public byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(String s, String charset) {
            Charset cs = Charset.forName(charset);
            return new Response(200, "text/plain; charset=" + cs.name(), s.getBytes(cs));
        }

        public static Response json(String s) {
            return new Response(200, "application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(byte[] b, String contentType) { return new Response(200, contentType, b); }
    }

    private final int[] ports;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService pool;

    public HttpStandIn(int... ports) { this.ports = ports.clone(); }

    /** Route for host (without port; "*" matches any host) and exact path. */
    public HttpStandIn on(String host, String path, Route r) {
        routes.put(host.toLowerCase(Locale.ROOT) + " " + path, r);
        return this;
    }

    /** Bound ports once started (useful when constructed with 0), else the ports given. */
    public synchronized int[] getPorts() {
        if (servers.isEmpty()) return ports.clone();
        return servers.stream().mapToInt(s -> s.getAddress().getPort()).toArray();
    }

    public synchronized void start() {
        if (!servers.isEmpty()) return;
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "http-standin"); t.setDaemon(true); return t; });
        try {
            for (int port : ports) {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                s.createContext("/", this::exchange);
                s.setExecutor(pool);
                s.start();
                servers.add(s);
            }
        } catch (IOException e) {
            stop();
            throw new UncheckedIOException("HttpStandIn: cannot bind 127.0.0.1 on " + java.util.Arrays.toString(ports), e);
        }
    }

    public synchronized void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        if (pool != null) pool.shutdownNow();
        pool = null;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String host = hostOf(ex.getRequestHeaders().getFirst("Host"));
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Route r = routes.get(host + " " + path);
            if (r == null) r = routes.get("* " + path);
            Response res;
            if (r == null) {
                res = new Response(404, "text/plain; charset=UTF-8", ("no route for " + host + path).getBytes(StandardCharsets.UTF_8));
            } else {
                try {
                    res = r.handle(new Request(ex.getRequestMethod(), host, path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body));
                    if (res == null) throw new IllegalStateException("route returned null");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = new Response(500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            byte[] out = res.body == null ? new byte[0] : res.body;
            if (res.contentType != null) ex.getResponseHeaders().set("Content-Type", res.contentType);
            boolean noBody = out.length == 0 || "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            ex.sendResponseHeaders(res.status, noBody ? -1 : out.length);
            if (!noBody) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        }
    }

    static String hostOf(String h) {
        if (h == null) return "";
        h = h.trim().toLowerCase(Locale.ROOT);
        if (h.startsWith("[")) { int e = h.indexOf(']'); return e < 0 ? h : h.substring(0, e + 1); }
        int c = h.lastIndexOf(':');
        return c < 0 ? h : h.substring(0, c);
    }
}
