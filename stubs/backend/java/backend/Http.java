package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * A small HTTP/1.1 server on a loopback port for the replacement backend. It serves origin-form requests,
 * absolute-form proxy requests ("POST http://answer.example/x HTTP/1.1") and CONNECT tunnels, which it
 * answers with TLS using the backend's test certificate and then serves like any other connection.
 * Request parameters come from the query string, urlencoded bodies and multipart bodies alike.
 */
final class Http {

    interface Handler {
        Resp handle(Req req) throws Exception;
    }

    /** One uploaded multipart file. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    /** A parsed request. Parameter names are matched case-insensitively. */
    static final class Req {
        String method;
        String target;
        String host = "";
        String path = "/";
        String query = "";
        boolean tls;
        final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, Part> files = new LinkedHashMap<String, Part>();
        byte[] body = new byte[0];

        /** The first present parameter among the names, or "" when none is sent. */
        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null) return v;
            }
            return "";
        }

        int i(String name, int def) {
            String v = p(name).trim();
            if (v.length() == 0) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) {
            String v = headers.get(name);
            return v == null ? "" : v;
        }

        Part file(String... names) {
            for (String n : names) {
                for (Map.Entry<String, Part> e : files.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(n)) return e.getValue();
                }
            }
            return files.isEmpty() ? null : files.values().iterator().next();
        }
    }

    static final class Resp {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        static Resp json(String s) {
            Resp r = new Resp();
            r.body = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp bytes(int status, String contentType, byte[] data) {
            Resp r = new Resp();
            r.status = status;
            r.contentType = contentType;
            r.body = data == null ? new byte[0] : data;
            return r;
        }

        static Resp text(int status, String contentType, String s) {
            return bytes(status, contentType, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Buffered input that can hand back what it has read ahead (needed before the TLS handshake of a tunnel). */
    private static final class In {
        final InputStream in;
        final byte[] buf = new byte[16384];
        int pos, lim;

        In(InputStream in) {
            this.in = in;
        }

        int read() throws IOException {
            if (pos >= lim) {
                lim = in.read(buf, 0, buf.length);
                pos = 0;
                if (lim <= 0) {
                    lim = 0;
                    return -1;
                }
            }
            return buf[pos++] & 0xff;
        }

        byte[] readN(int n) throws IOException {
            byte[] out = new byte[n];
            int off = 0;
            while (off < n) {
                if (pos < lim) {
                    int c = Math.min(n - off, lim - pos);
                    System.arraycopy(buf, pos, out, off, c);
                    pos += c;
                    off += c;
                } else {
                    int r = in.read(out, off, n - off);
                    if (r < 0) throw new IOException("unexpected end of body");
                    off += r;
                }
            }
            return out;
        }

        String line() throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = read()) != -1) {
                if (c == '\n') break;
                b.write(c);
            }
            if (c == -1 && b.size() == 0) return null;
            String s = new String(b.toByteArray(), StandardCharsets.UTF_8);
            if (s.endsWith("\r")) s = s.substring(0, s.length() - 1);
            return s;
        }

        byte[] leftover() {
            byte[] b = new byte[lim - pos];
            System.arraycopy(buf, pos, b, 0, b.length);
            pos = lim;
            return b;
        }
    }

    private final Handler handler;
    private final SSLContext serverTls;
    private final ServerSocket server;
    private final ExecutorService pool;
    private final Set<Socket> open = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
    private volatile boolean running = true;

    Http(Handler handler, SSLContext serverTls) throws IOException {
        this.handler = handler;
        this.serverTls = serverTls;
        this.server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 100);
        final AtomicInteger n = new AtomicInteger();
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-http-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "backend-accept-" + server.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket s = server.accept();
                open.add(s);
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            serve(s, new In(s.getInputStream()), false, null);
                        } catch (Exception ignored) {
                        } finally {
                            open.remove(s);
                            try {
                                s.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                });
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void serve(Socket sock, In in, boolean tls, String tunnelHost) throws Exception {
        sock.setSoTimeout(120000);
        OutputStream out = sock.getOutputStream();
        while (running) {
            String requestLine = in.line();
            if (requestLine == null) return;
            if (requestLine.length() == 0) continue;
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) return;
            Req req = new Req();
            req.method = parts[0].toUpperCase();
            req.target = parts[1];
            req.tls = tls;
            String version = parts.length > 2 ? parts[2] : "HTTP/1.0";
            String h;
            while ((h = in.line()) != null && h.length() > 0) {
                int c = h.indexOf(':');
                if (c > 0) req.headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
            }
            if ("CONNECT".equals(req.method)) {
                String authority = req.target;
                int colon = authority.lastIndexOf(':');
                String host = colon > 0 ? authority.substring(0, colon) : authority;
                int port = 443;
                try {
                    if (colon > 0) port = Integer.parseInt(authority.substring(colon + 1));
                } catch (NumberFormatException ignored) {
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                Backend.log("CONNECT " + authority);
                byte[] early = in.leftover();
                SSLSocket ssl = (SSLSocket) (early.length == 0
                        ? serverTls.getSocketFactory().createSocket(sock, host, port, true)
                        : serverTls.getSocketFactory().createSocket(sock, new ByteArrayInputStream(early), true));
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                open.add(ssl);
                try {
                    serve(ssl, new In(ssl.getInputStream()), true, host + (port == 443 ? "" : ":" + port));
                } finally {
                    open.remove(ssl);
                }
                return;
            }
            parseTarget(req, tunnelHost);
            if ("100-continue".equalsIgnoreCase(req.header("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            req.body = readBody(in, req);
            parseParams(req);
            Resp resp;
            try {
                resp = handler.handle(req);
            } catch (Throwable t) {
                Backend.log("error on " + req.method + " " + req.target + ": " + t);
                t.printStackTrace();
                resp = Resp.json("{\"ResultType\":1,\"Message\":\"服务器错误: " + String.valueOf(t.getMessage()).replace("\"", "'")
                        + "\",\"AppendData\":\"\"}");
                resp.status = 500;
            }
            boolean close = "close".equalsIgnoreCase(req.header("Connection"))
                    || ("HTTP/1.0".equals(version) && !"keep-alive".equalsIgnoreCase(req.header("Connection")));
            StringBuilder head = new StringBuilder();
            head.append("HTTP/1.1 ").append(resp.status).append(' ').append(reason(resp.status)).append("\r\n");
            head.append("Content-Type: ").append(resp.contentType).append("\r\n");
            head.append("Content-Length: ").append(resp.body.length).append("\r\n");
            for (Map.Entry<String, String> e : resp.headers.entrySet()) {
                head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            head.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(req.method)) out.write(resp.body);
            out.flush();
            if (close) return;
        }
    }

    private static void parseTarget(Req req, String tunnelHost) {
        String t = req.target;
        String host = tunnelHost != null ? tunnelHost : req.header("Host");
        String lower = t.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            int start = t.indexOf("://") + 3;
            int slash = t.indexOf('/', start);
            int qm = t.indexOf('?', start);
            int end = slash >= 0 ? slash : (qm >= 0 ? qm : t.length());
            host = t.substring(start, end);
            t = slash >= 0 ? t.substring(slash) : "/" + t.substring(end);
        }
        int q = t.indexOf('?');
        req.path = q >= 0 ? t.substring(0, q) : t;
        req.query = q >= 0 ? t.substring(q + 1) : "";
        if (req.path.length() == 0) req.path = "/";
        int at = host.indexOf('@');
        if (at >= 0) host = host.substring(at + 1);
        req.host = host.toLowerCase();
        try {
            req.path = URLDecoder.decode(req.path.replace("+", "%2B"), "UTF-8");
        } catch (Exception ignored) {
        }
    }

    private static byte[] readBody(In in, Req req) throws IOException {
        if ("chunked".equalsIgnoreCase(req.header("Transfer-Encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = in.line();
                if (sizeLine == null) break;
                int semi = sizeLine.indexOf(';');
                if (semi >= 0) sizeLine = sizeLine.substring(0, semi);
                sizeLine = sizeLine.trim();
                if (sizeLine.length() == 0) continue;
                int size = Integer.parseInt(sizeLine, 16);
                if (size == 0) {
                    String trailer;
                    while ((trailer = in.line()) != null && trailer.length() > 0) {
                        // trailers are ignored
                    }
                    break;
                }
                b.write(in.readN(size));
                in.line();
            }
            return b.toByteArray();
        }
        String cl = req.header("Content-Length");
        if (cl.length() > 0) {
            int n = Integer.parseInt(cl.trim());
            return n > 0 ? in.readN(n) : new byte[0];
        }
        return new byte[0];
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.length() == 0) return;
        for (String pair : s.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception ignored) {
            }
            into.put(k, v);
        }
    }

    private static void parseParams(Req req) {
        parseUrlEncoded(req.query, req.params);
        String ct = req.header("Content-Type");
        String lct = ct.toLowerCase();
        if (lct.startsWith("multipart/")) {
            String boundary = null;
            for (String piece : ct.split(";")) {
                piece = piece.trim();
                if (piece.toLowerCase().startsWith("boundary=")) {
                    boundary = piece.substring(9).trim();
                    if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                        boundary = boundary.substring(1, boundary.length() - 1);
                    }
                }
            }
            if (boundary != null) parseMultipart(req, boundary);
        } else if (lct.startsWith("application/x-www-form-urlencoded")
                || (req.body.length > 0 && !lct.contains("json") && !lct.contains("octet-stream") && !lct.startsWith("image/")
                && !lct.startsWith("audio/") && looksUrlEncoded(req.body))) {
            parseUrlEncoded(new String(req.body, StandardCharsets.UTF_8), req.params);
        }
    }

    private static boolean looksUrlEncoded(byte[] body) {
        if (body.length > 100000) return false;
        String s = new String(body, StandardCharsets.UTF_8);
        return s.indexOf('=') > 0 && s.indexOf('\n') < 0;
    }

    private static void parseMultipart(Req req, String boundary) {
        byte[] body = req.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            // skip CRLF after the delimiter
            if (start < body.length && body[start] == '\r') start++;
            if (start < body.length && body[start] == '\n') start++;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end > start && body[end - 1] == '\n') end--;
            if (end > start && body[end - 1] == '\r') end--;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int dataStart;
            if (headEnd < 0 || headEnd > end) {
                headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                dataStart = headEnd + 2;
            } else {
                dataStart = headEnd + 4;
            }
            if (headEnd >= 0 && headEnd <= end) {
                String heads = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = null, filename = null, type = null;
                for (String line : heads.split("\r?\n")) {
                    String l = line.toLowerCase();
                    if (l.startsWith("content-disposition:")) {
                        name = attr(line, "name");
                        filename = attr(line, "filename");
                    } else if (l.startsWith("content-type:")) {
                        type = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                byte[] data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                if (name != null) {
                    if (filename != null) {
                        Part p = new Part();
                        p.name = name;
                        p.filename = filename;
                        p.contentType = type;
                        p.data = data;
                        req.files.put(name, p);
                    } else {
                        req.params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = piece.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String reason(int status) {
        switch (status) {
            case 200:
                return "OK";
            case 204:
                return "No Content";
            case 400:
                return "Bad Request";
            case 403:
                return "Forbidden";
            case 404:
                return "Not Found";
            case 405:
                return "Method Not Allowed";
            case 500:
                return "Internal Server Error";
            default:
                return "Status";
        }
    }
}
