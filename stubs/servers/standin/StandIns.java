// Starts the stand-in servers once per JVM on the app's own ports (TCP 7890, HTTP 80 and 6299),
// on 127.0.0.1. The host names the code uses reach them through stubs/servers/hosts
// (-Djdk.net.hosts.file). Used by tests and the start runner.
package standin;

public final class StandIns {
    public static final int TCP_PORT = 7890;
    public static TcpStandIn tcp;
    public static HttpStandIn http;

    public static synchronized void start() {
        if (tcp == null) {
            tcp = new TcpStandIn(TCP_PORT);
            tcp.start();
            http = new HttpStandIn(80, 6299);
            http.start();
        }
    }
}
