// Starts the stand-in servers once per JVM on the app's own ports (TCP 7890, HTTP 80 and 6299),
// on 127.0.0.1. The host names the code uses reach them through stubs/servers/hosts
// (-Djdk.net.hosts.file). Used by tests and the start runner.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

public final class StandIns {
    /** Files the HTTP stand-in serves as they are: www/<host>/<path>. */
    static final Path WWW = Paths.get("stubs/servers/www");

    public static final int TCP_PORT = 7890;
    public static TcpStandIn tcp;
    public static HttpStandIn http;
    public static ImServer im;
    public static final LbmpServer lbmp = new LbmpServer();

    public static synchronized void start() {
        if (tcp == null) {
            tcp = new TcpStandIn(TCP_PORT);
            im = new ImServer();
            im.install(tcp);
            tcp.start();
            SessionServer.install(tcp);
            lbmp.install(tcp);
            http = new HttpStandIn(80, 6299);
            serveFiles();
            FreightServer.install(http);
            ServicesServer.install(http);
            FreightBoardServer.install(http);
            http.start();
        }
    }

    private static void serveFiles() {
        try (Stream<Path> files = Files.walk(WWW)) {
            files.filter(Files::isRegularFile).forEach(f -> {
                Path rel = WWW.relativize(f);
                String path = "/" + rel.subpath(1, rel.getNameCount()).toString().replace('\\', '/');
                http.on(rel.getName(0).toString(), path, req -> {
                    try {
                        return HttpStandIn.Response.bytes(Files.readAllBytes(f), "text/html; charset=UTF-8");
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
