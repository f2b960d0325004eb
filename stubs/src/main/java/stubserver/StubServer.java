/*
 * Stand-in for the app's servers: the REST /v1 API, oauth login, the sign-in SDK's servers and the
 * hosts written into the code (*.example, mapped to this machine by stubs/hosts). One program on
 * com.sun.net.httpserver: plain HTTP on the port of the system property stub.port (default 8780)
 * and on 80, HTTPS on 443 with the build-time certificate stub-tls.p12 (password changeit).
 * State lives in memory (Data), seeded from stub-data.json. Each area adds its endpoints in
 * routes() below.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One endpoint: reads the request, returns a Reply, or any other object to send as JSON. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Routes: "path", or "host/path" for a path that only one host answers; "prefix*" matches a prefix. */
    static final Map<String, Handler> ROUTES = new LinkedHashMap<String, Handler>();

    /** The one place where endpoints are registered; each area adds its line. */
    static void routes() {
        SdkAuth.register();
        OAuth.register();
        Booking.register();
        SignatureLog.register();
        AppCenter.register();
        Home.register();
        UserConfig.register();
        ApprovalMapping.register();
        Approvals.register();
        Attachments.register();
        Reports.register();
        People.register();
        Profiles.register();
        Posts.register();
        Groups.register();
        Relations.register();
        Messages.register();
        Company.register();
        HotPosts.register();
        Forum.register();
        Tags.register();
        Speech.register();
        QrCodes.register();
        PostOffice.register();
        SeatMap.register();
        MeetingContacts.register();
        Bus.register();
        Phone.register();
        PhoneRecords.register();
        HttpDns.register();
        WindVane.register();
        Mtop.register();
        IndoorMap.register();
    }

    public static void on(String route, Handler handler) {
        ROUTES.put(route, handler);
    }

    /** Marks a running server for every class loader of this JVM (Robolectric loads this class in its own). */
    private static final String RUNNING = "stub.server.running";
    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on port " + port() + ", 80 and 443");
    }

    public static int port() {
        return Integer.parseInt(System.getProperty("stub.port", "8780"));
    }

    /** Starts the server once per JVM; later calls, and ports already taken by an earlier start, are fine. */
    public static synchronized void start() throws Exception {
        if (started || System.getProperty(RUNNING) != null) {
            return;
        }
        Data.load();
        routes();
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        try {
            bind(HttpServer.create(new InetSocketAddress(port()), 0), pool);
        } catch (BindException e) {
            System.err.println("stub server: port " + port() + " is taken, using the server already there");
        }
        try {
            bind(HttpServer.create(new InetSocketAddress(80), 0), pool);
        } catch (IOException e) {
            System.err.println("stub server: port 80 not bound: " + e);
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            bind(https, pool);
        } catch (IOException e) {
            System.err.println("stub server: port 443 not bound: " + e);
        }
        started = true;
        System.setProperty(RUNNING, "true");
    }

    private static void bind(HttpServer server, ExecutorService pool) {
        server.createContext("/", exchange -> serve(exchange));
        server.setExecutor(pool);
        server.start();
    }

    static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = StubServer.class.getResourceAsStream("/stub-tls.p12");
        if (in == null) {
            throw new IOException("stub-tls.p12 is not on the class path (build stubs first)");
        }
        try {
            ks.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static Handler find(String host, String path) {
        Handler h = ROUTES.get(host + path);
        if (h == null) {
            h = ROUTES.get(path);
        }
        String best = null;
        if (h == null) {
            for (String route : ROUTES.keySet()) {
                if (route.endsWith("*")) {
                    String prefix = route.substring(0, route.length() - 1);
                    if ((path.startsWith(prefix) || (host + path).startsWith(prefix))
                            && (best == null || route.length() > best.length())) {
                        best = route;
                    }
                }
            }
            h = best == null ? null : ROUTES.get(best);
        }
        return h;
    }

    static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange);
            Handler h = find(req.host, req.path);
            if (h == null) {
                reply = Reply.json(404, Rest.error("404", "no stand-in for " + req.host + req.path));
            } else {
                Object out = h.handle(req);
                reply = out instanceof Reply ? (Reply) out : Reply.json(out);
            }
        } catch (Rest.ApiError e) {
            reply = Reply.json(Rest.error(e.code, e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Rest.error("500", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> e : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(e.getKey(), e.getValue());
        }
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        if (!head) {
            out.write(reply.body);
        }
        out.close();
    }

    /** One part of a multipart/form-data body: its field name, file name (or null) and content. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /**
     * One request: method, host (no port), path, parameters of the query and of a form body, the
     * parts of a multipart body (their text fields also as parameters), raw body.
     */
    public static class Req {
        public final String method;
        public final String host;
        public final String path;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, Part> parts = new LinkedHashMap<String, Part>();
        public final HttpExchange exchange;

        Req(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            // repeated slashes count as one, as web servers take them (URI would read a leading
            // "//x" as a host)
            String target = ex.getRequestURI().toString();
            path = (target.startsWith("/") ? target.replaceFirst("[?#].*", "") : ex.getRequestURI().getRawPath()).replaceAll("/{2,}", "/");
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            body = readAll(ex.getRequestBody());
            parse(ex.getRequestURI().getRawQuery(), "UTF-8");
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, "UTF-8"), charset(contentType));
            } else if (contentType.startsWith("multipart/form-data") && contentType.contains("boundary=")) {
                parseParts(contentType.substring(contentType.indexOf("boundary=") + 9).replaceFirst(";.*", "").replace("\"", "").trim());
            }
        }

        /** Splits the body at "--boundary" lines; each part has headers, a blank line, its data. */
        private void parseParts(String boundary) throws UnsupportedEncodingException {
            String text = new String(body, "ISO-8859-1");
            String delimiter = "--" + boundary;
            int at = text.indexOf(delimiter);
            while (at >= 0) {
                int start = at + delimiter.length();
                if (text.startsWith("--", start)) {
                    break;
                }
                int next = text.indexOf("\r\n" + delimiter, start);
                int headEnd = text.indexOf("\r\n\r\n", start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = text.substring(start, headEnd);
                String name = headerValue(head, "name");
                String fileName = headerValue(head, "filename");
                String type = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                byte[] data = text.substring(headEnd + 4, next).getBytes("ISO-8859-1");
                if (name != null) {
                    parts.put(name, new Part(name, fileName, type, data));
                    if (fileName == null) {
                        params.put(name, new String(data, "UTF-8"));
                    }
                }
                at = next + 2;
            }
        }

        /** The value of a Content-Disposition attribute, quoted ({@code name="..."}) or not (the app's uploads). */
        private static String headerValue(String head, String attribute) {
            Matcher m = Pattern.compile("[; ]" + attribute + "=(?:\"([^\"]*)\"|([^;\r\n]*))").matcher(head);
            return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2).trim()) : null;
        }

        /** The charset a Content-Type names ("...; charset=GBK"), else UTF-8. */
        private static String charset(String contentType) {
            Matcher m = Pattern.compile("(?i);\\s*charset=\"?([^;\"\\s]+)").matcher(contentType);
            return m.find() ? m.group(1) : "UTF-8";
        }

        /**
         * Parameter names are trimmed: the sign-in SDK sends some with a trailing space ("pwd ").
         * Escaped bytes are read in the charset given (a form's, e.g. the forum's GBK).
         */
        private void parse(String query, String charset) throws UnsupportedEncodingException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset).trim();
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset);
                if (!k.isEmpty()) {
                    params.put(k, v);
                }
            }
        }

        /** The first of the names that is present, else null. */
        public String param(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public List<String> headers(String name) {
            return exchange.getRequestHeaders().get(name);
        }

        public String bodyText() throws UnsupportedEncodingException {
            return new String(body, "UTF-8");
        }
    }

    /** A reply: status, content type, body. Anything else a handler returns goes out as JSON. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object o) throws UnsupportedEncodingException {
            return json(200, o);
        }

        public static Reply json(int status, Object o) throws UnsupportedEncodingException {
            String text = o instanceof String ? (String) o
                    : JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
            return new Reply(status, "application/json;charset=UTF-8", text.getBytes("UTF-8"));
        }

        public static Reply text(String contentType, String text) throws UnsupportedEncodingException {
            return new Reply(200, contentType, text.getBytes("UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
