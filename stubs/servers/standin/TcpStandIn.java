// Stand-in for the app's TCP server (its binary request/response protocol), on 127.0.0.1 only.
// Used by tests and the start runner. It has no answers of its own: handlers are added per command with on().
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Binds a loopback socket on start() and answers connections on a cached pool of daemon threads.
 * Each connection loops: readPacket decodes a little-endian request, answer picks the handler
 * registered for its command ID, and encodeReply writes the reply until the peer closes or sends
 * bad magic. A failed checksum or a handler that throws gets code -1 with GB2312 text; a missing
 * handler or a null reply gets unknownCode. start() and stop() are synchronized and do nothing
 * when already in that state. stop() closes the listening socket and every tracked connection
 * before shutting down the pool.
 */
public class TcpStandIn {
    static final Charset GB = Charset.forName("GB2312");
    static final int MAGIC = 0x5688;

    /** One decoded request packet. */
    public static class Packet {
        public int sessionId;
        public String userName;
        /** Raw bytes of the second field: the GB2312 password or the binary body (the wire can't tell which). */
        public byte[] field;
        public int commandId;
        public int protocolType;
        /** Plain text, already inflated when the packet was sent compressed. */
        public String extraText;
        public boolean checksumOk;

        public String fieldText() { return new String(field, GB); }
    }

    @FunctionalInterface
    public interface Handler { Reply handle(Packet p); }

    /** One response packet; body is sent zlib-deflated when compress is true. */
    public static class Reply {
        public int code;
        public byte[] body;
        public boolean compress;

        public Reply(int code, byte[] body) { this.code = code; this.body = body; }
        public static Reply text(int code, String gb2312Text) { return new Reply(code, gb2312Text == null ? null : gb2312Text.getBytes(GB)); }
        public static Reply bytes(int code, byte[] b) { return new Reply(code, b); }
    }

    /** Result code sent for a command that has no handler (or whose handler returned null). */
    public int unknownCode = -1;

    private final int port;
    private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile ServerSocket server;
    private ExecutorService pool;

    public TcpStandIn(int port) { this.port = port; }

    public TcpStandIn on(int commandId, Handler h) { handlers.put(commandId, h); return this; }

    /** The bound port once started (useful when constructed with 0), else the port given. */
    public int getPort() { ServerSocket s = server; return s != null ? s.getLocalPort() : port; }

    public synchronized void start() {
        if (server != null) return;
        try {
            ServerSocket s = new ServerSocket();
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException("TcpStandIn: cannot bind 127.0.0.1:" + port, e);
        }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "tcp-standin"); t.setDaemon(true); return t; });
        ServerSocket s = server;
        pool.execute(() -> {
            while (!s.isClosed()) {
                try {
                    Socket c = s.accept();
                    open.add(c);
                    try {
                        pool.execute(() -> serve(c));
                    } catch (RuntimeException e) { // pool shut down while accepting
                        open.remove(c);
                        c.close();
                        break;
                    }
                } catch (IOException e) {
                    if (!s.isClosed()) e.printStackTrace();
                }
            }
        });
    }

    public synchronized void stop() {
        if (server == null) return;
        try { server.close(); } catch (IOException ignored) { }
        for (Socket c : open) try { c.close(); } catch (IOException ignored) { }
        open.clear();
        pool.shutdownNow();
        try { pool.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        server = null;
    }

    private void serve(Socket c) {
        try (c) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            Packet p;
            while ((p = readPacket(in)) != null) {
                out.write(encodeReply(answer(p)));
                out.flush();
            }
        } catch (IOException e) {
            // peer went away, bad magic or stop(): drop the connection
        } finally {
            open.remove(c);
        }
    }

    private Reply answer(Packet p) {
        if (!p.checksumOk) return Reply.text(-1, "校验错误");
        Handler h = handlers.get(p.commandId);
        Reply r = null;
        if (h != null) {
            try {
                r = h.handle(p);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Reply.text(-1, "处理错误: " + e);
            }
        }
        return r != null ? r : Reply.text(unknownCode, "未知命令");
    }

    // ---- wire format (little-endian), the server's own code ----

    /** Reads one request packet; null on a clean end of stream before a packet starts. */
    public static Packet readPacket(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        int b0 = in.read();
        if (b0 < 0) return null;
        int magic = b0 | in.readUnsignedByte() << 8;
        if (magic != MAGIC) throw new IOException("bad magic 0x" + Integer.toHexString(magic));
        Packet p = new Packet();
        p.sessionId = readInt(in);
        byte[] user = readBytes(in, readU16(in));
        p.field = readBytes(in, readU16(in));
        p.commandId = readInt(in);
        p.protocolType = in.readUnsignedByte();
        boolean compressed = in.readUnsignedByte() != 0;
        in.readUnsignedByte(); // always 1
        byte[] extra = readBytes(in, readInt(in));
        int checksum = readInt(in);
        boolean inflated = true;
        if (compressed && extra.length > 0) {
            try { extra = inflate(extra); } catch (IOException e) { inflated = false; }
        }
        p.userName = new String(user, GB);
        p.extraText = new String(extra, GB);
        // The client sums the unsigned bytes of the plain (not deflated) fields.
        int sum = p.sessionId + p.commandId + sumBytes(user) + sumBytes(p.field) + sumBytes(extra);
        p.checksumOk = inflated && sum == checksum;
        return p;
    }

    /** Encodes one response packet. */
    public static byte[] encodeReply(Reply r) {
        byte[] body = r.body == null ? new byte[0] : r.body;
        boolean z = r.compress && body.length > 0;
        if (z) body = deflate(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream(11 + body.length);
        out.write(MAGIC & 0xff); out.write(MAGIC >> 8);
        writeInt(out, r.code);
        out.write(z ? 1 : 0);
        writeInt(out, body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static int readU16(DataInputStream in) throws IOException { return in.readUnsignedByte() | in.readUnsignedByte() << 8; }

    private static int readInt(DataInputStream in) throws IOException { return Integer.reverseBytes(in.readInt()); }

    private static byte[] readBytes(DataInputStream in, int n) throws IOException {
        if (n < 0) throw new IOException("negative length " + n);
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) out.write(v >> (8 * i));
    }

    private static int sumBytes(byte[] b) {
        int s = 0;
        for (byte x : b) s += x & 0xff;
        return s;
    }

    static byte[] deflate(byte[] data) {
        Deflater d = new Deflater();
        d.setInput(data);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }

    static byte[] inflate(byte[] data) throws IOException {
        Inflater f = new Inflater();
        f.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            while (!f.finished()) {
                int n = f.inflate(buf);
                if (n == 0 && (f.needsInput() || f.needsDictionary())) throw new EOFException("truncated zlib data");
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException("bad zlib data", e);
        } finally {
            f.end();
        }
        return out.toByteArray();
    }
}
