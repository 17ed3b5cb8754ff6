/*
 * TEST/DEV STAND-IN ONLY - NOT PRODUCTION CODE.
 *
 * StandInServer replaces, for tests and local development, the remote servers the app talks to
 * (channel and tab API, geo-IP lookups, stream source pages, token endpoint, JSON source over
 * HTTPS, logos and tab pages). Plain JDK 17 (com.sun.net.httpserver), no libraries. Nothing is
 * canned: every answer is computed from the plain data files (stubs/data/) and the request.
 * Listens on 127.0.0.1 only: HTTP 18080, HTTPS 18443 (self-signed certificate in standin.p12).
 */
package standin;

import com.sun.net.httpserver.*;

import javax.net.ssl.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {
    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 18080, HTTPS_PORT = 18443;
    public static final String KEYSTORE_FILE = "standin.p12", KEYSTORE_ALIAS = "standin";
    public static final String KEYSTORE_PASSWORD = "standin-pass";

    static final List<String> CHANNEL_KEYS = List.of("channel_id", "channel_name", "channel_logo", "featured");
    static final List<String> LINK_KEYS = List.of("link_id", "channel_id", "link_name", "stream_url", "link_type",
            "token_url", "token_auth", "user_agent", "web_headers", "web_params", "ply_headers", "pattern");
    static final List<String> TAB_KEYS = List.of("tab_name", "tab_url");
    /** Headers a source page (/pages/<link_id>) demands, per link type: header name -> link field with its value. */
    static final Map<String, Map<String, String>> PAGE_HEADERS = Map.of(
            "bioscope", Map.of("User-Agent", "user_agent"),
            "bdtv", Map.of("User-Agent", "user_agent", "Referer", "web_params"),
            "bdixsports", Map.of("User-Agent", "user_agent", "Referer", "web_params", "X-Requested-With", "token_auth"));

    static volatile boolean verbose;
    private static volatile Path lastKeystore = Path.of("stubs/data", KEYSTORE_FILE);

    public final HttpServer http;
    public final HttpsServer https;
    private final Path dataDir, geoTable;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; });

    /** Starts both listeners (HTTP 18080, HTTPS 18443) on data folder dataDir, geo table dataDir/geo.txt. */
    public static StandInServer start(Path dataDir) throws IOException { return start(dataDir, dataDir.resolve("geo.txt")); }

    public static StandInServer start(Path dataDir, Path geoTable) throws IOException { return new StandInServer(dataDir, geoTable); }

    private StandInServer(Path dataDir, Path geoTable) throws IOException {
        this.dataDir = dataDir;
        this.geoTable = geoTable;
        Path keystore = dataDir.resolve(KEYSTORE_FILE);
        SSLContext tls = serverContext(keystore);           // load the key first, so a bad keystore binds nothing
        http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
        try {
            https = HttpsServer.create(new InetSocketAddress(HOST, HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (IOException | RuntimeException e) {
            http.stop(0);
            throw e;
        }
        lastKeystore = keystore;
        route(http, "/apinew.php", this::channels);
        route(http, "/apitabs.php", this::tabs);
        route(http, "/geoip", ex -> geo(ex, "country_code"));
        route(http, "/json", ex -> geo(ex, "countryCode"));
        route(http, "/pages/", this::page);
        route(http, "/token/", this::token);
        route(http, "/logos/", ex -> staticFile(ex, "logos"));
        route(http, "/tabs/", ex -> staticFile(ex, "tabs"));
        route(https, "/jago/", this::jago);
        http.setExecutor(pool);
        https.setExecutor(pool);
        http.start();
        https.start();
    }

    /** Stops both listeners at once (stop(0)); the ports can be bound again right away. */
    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args.length > 0 ? args[0] : "stubs/data");
        verbose = true;
        start(dir);
        System.out.println("Stand-in server (test/dev only) on http://" + HOST + ":" + HTTP_PORT
                + " and https://" + HOST + ":" + HTTPS_PORT + ", data " + dir.toAbsolutePath());
    }

    // ---- plumbing ----------------------------------------------------------------------------

    record Reply(int code, String type, byte[] body) {
        static Reply text(int code, String s) { return new Reply(code, "text/plain; charset=utf-8", s.getBytes(UTF_8)); }
        static Reply json(String s) { return new Reply(200, "application/json; charset=utf-8", s.getBytes(UTF_8)); }
    }

    interface Handler { Reply handle(HttpExchange ex) throws Exception; }

    private static void route(HttpServer server, String path, Handler h) {
        server.createContext(path, ex -> {
            Reply r;
            try { r = "GET".equals(ex.getRequestMethod()) ? h.handle(ex) : Reply.text(405, "only GET\n"); }
            catch (Exception e) { r = Reply.text(500, "stand-in error: " + e + "\n"); }
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
            try (OutputStream out = ex.getResponseBody()) { out.write(r.body()); }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + r.code());
        });
    }

    private Object readJson(String name) throws IOException {
        return Json.parse(Files.readString(dataDir.resolve(name), UTF_8));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> link(HttpExchange ex, String prefix, String type) throws IOException {
        String id = ex.getRequestURI().getPath().substring(prefix.length()).replaceAll("/+$", "");
        for (Object o : (List<Object>) ((Map<String, Object>) readJson("channels.json")).get("links")) {
            Map<String, Object> link = (Map<String, Object>) o;
            if (id.equals(str(link.get("link_id"))) && (type == null || type.equals(str(link.get("link_type"))))) return link;
        }
        return null;
    }

    /** Name of the first header that is missing or differs from the expected value, or null if all match. */
    private static String wrongHeader(HttpExchange ex, Map<String, String> expected) {
        for (Map.Entry<String, String> e : expected.entrySet())
            if (!e.getValue().equals(ex.getRequestHeaders().getFirst(e.getKey()))) return e.getKey();
        return null;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
        }
        return q;
    }

    static String str(Object o) { return o == null ? "" : o.toString(); }
    static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(UTF_8)); }

    // ---- endpoints ---------------------------------------------------------------------------

    /** GET /apinew.php?per=true: channels and links, every value Base64 of its UTF-8 bytes. */
    @SuppressWarnings("unchecked")
    private Reply channels(HttpExchange ex) throws IOException {
        if (!"true".equals(query(ex).get("per"))) return Reply.text(400, "expected ?per=true\n");
        Map<String, Object> data = (Map<String, Object>) readJson("channels.json");
        return Reply.json("{\"channels\":" + objects((List<Object>) data.get("channels"), CHANNEL_KEYS, true)
                + ",\"links\":" + objects((List<Object>) data.get("links"), LINK_KEYS, true) + "}");
    }

    /** GET /apitabs.php?per=true: the tabs, values plain. */
    @SuppressWarnings("unchecked")
    private Reply tabs(HttpExchange ex) throws IOException {
        if (!"true".equals(query(ex).get("per"))) return Reply.text(400, "expected ?per=true\n");
        return Reply.json(objects((List<Object>) readJson("tabs.json"), TAB_KEYS, false));
    }

    /** GET /geoip and /json: country of the caller's address from the geo table, 404 if unknown. */
    private Reply geo(HttpExchange ex, String key) throws IOException {
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        for (String line : Files.readAllLines(geoTable, UTF_8)) {
            String[] f = line.replaceFirst("#.*", "").trim().split("\\s+");
            if (f.length >= 2 && f[0].equals(ip)) return Reply.json("{" + quote(key) + ":" + quote(f[1]) + "}");
        }
        return Reply.text(404, "no country for " + ip + "\n");
    }

    /** GET /pages/<link_id>: the link type's page template, once the headers the type needs are right. */
    private Reply page(HttpExchange ex) throws IOException {
        Map<String, Object> link = link(ex, "/pages/", null);
        if (link == null) return Reply.text(404, "no such link\n");
        String type = str(link.get("link_type"));
        Path template = dataDir.resolve("pages").resolve(type + ".html");
        if (!PAGE_HEADERS.containsKey(type) || !Files.isRegularFile(template)) return Reply.text(404, "no page for " + type + "\n");
        Map<String, String> expected = new LinkedHashMap<>();
        PAGE_HEADERS.get(type).forEach((header, field) -> expected.put(header, str(link.get(field))));
        String bad = wrongHeader(ex, expected);
        if (bad != null) return Reply.text(403, "missing or wrong header " + bad + "\n");
        String body = Files.readString(template, UTF_8);
        for (String k : LINK_KEYS) body = body.replace("{{" + k + "}}", str(link.get(k)));
        String host = ex.getRequestHeaders().getFirst("Host");
        body = body.replace("{{host}}", host != null ? host : HOST + ":" + HTTP_PORT);
        return new Reply(200, "text/html; charset=utf-8", body.getBytes(UTF_8));
    }

    /** GET /token/<link_id> (swiftstreamz): needs Basic auth = token_auth; answers one line stream_url?token=... */
    private Reply token(HttpExchange ex) throws Exception {
        Map<String, Object> link = link(ex, "/token/", "swiftstreamz");
        if (link == null) return Reply.text(404, "no such swiftstreamz link\n");
        String credentials = str(link.get("token_auth"));
        if (!("Basic " + b64(credentials)).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"stand-in\"");
            return Reply.text(401, "missing or wrong credentials\n");
        }
        long minute = System.currentTimeMillis() / 60_000;
        return Reply.text(200, str(link.get("stream_url")) + "?token=" + token(credentials, str(link.get("link_id")), minute) + "\n");
    }

    /** The swiftstreamz token: hex SHA-256 of "credentials|linkId|epochMinute". */
    public static String token(String credentials, String linkId, long epochMinute) throws GeneralSecurityException {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((credentials + "|" + linkId + "|" + epochMinute).getBytes(UTF_8));
        return HexFormat.of().formatHex(d);
    }

    /**
     * HTTPS GET /jago/<link_id> (jagobd): needs header [token_url] = token_auth and User-Agent = user_agent.
     * Answers ONE line {"msg":[...]}; entry i has "name" and field [pattern] = http://127.0.0.1:18080/live/jago-<id>-<i>.m3u8.
     */
    private Reply jago(HttpExchange ex) throws IOException {
        Map<String, Object> link = link(ex, "/jago/", "jagobd");
        if (link == null) return Reply.text(404, "no such jagobd link\n");
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put(str(link.get("token_url")), str(link.get("token_auth")));
        expected.put("User-Agent", str(link.get("user_agent")));
        String bad = wrongHeader(ex, expected);
        if (bad != null) return Reply.text(403, "missing or wrong header " + bad + "\n");
        int pick = Integer.parseInt(str(link.get("web_params")).trim());
        StringJoiner msg = new StringJoiner(",", "[", "]");
        for (int i = 0; i < Math.max(3, pick + 2); i++)
            msg.add("{\"name\":" + quote("Source " + i) + "," + quote(str(link.get("pattern"))) + ":"
                    + quote("http://" + HOST + ":" + HTTP_PORT + "/live/jago-" + str(link.get("link_id")) + "-" + i + ".m3u8") + "}");
        return Reply.json("{\"msg\":" + msg + "}\n");
    }

    /** GET /logos/<file>, /tabs/<file>: static files from the data folder of that name. */
    private Reply staticFile(HttpExchange ex, String dir) throws IOException {
        Path base = dataDir.resolve(dir).toAbsolutePath().normalize();
        Path file = base.resolve(ex.getRequestURI().getPath().substring(dir.length() + 2)).normalize();
        if (!file.startsWith(base) || !Files.isRegularFile(file)) return Reply.text(404, "not found\n");
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file));
    }

    // ---- TLS ---------------------------------------------------------------------------------

    private static KeyStore keyStore(Path file) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) { ks.load(in, KEYSTORE_PASSWORD.toCharArray()); }
        return ks;
    }

    private static SSLContext serverContext(Path keystore) throws IOException {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore(keystore), KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) { throw new IOException("cannot load " + keystore, e); }
    }

    /** Makes this JVM trust the stand-in certificate (keystore of the last start(), else stubs/data/standin.p12). */
    public static void trustStandInCertificate() { trustStandInCertificate(lastKeystore); }

    public static void trustStandInCertificate(Path keystore) {
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry(KEYSTORE_ALIAS, keyStore(keystore).getCertificate(KEYSTORE_ALIAS));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            SSLContext.setDefault(context);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot trust the certificate in " + keystore, e);
        }
    }

    // ---- tiny JSON ---------------------------------------------------------------------------

    /** Writes objects with the given keys (missing ones as ""), values as strings, Base64-encoded if asked. */
    @SuppressWarnings("unchecked")
    static String objects(List<Object> items, List<String> keys, boolean base64) {
        StringJoiner array = new StringJoiner(",", "[", "]");
        for (Object item : items) {
            StringJoiner obj = new StringJoiner(",", "{", "}");
            for (String k : keys) {
                String v = str(((Map<String, Object>) item).get(k));
                obj.add(quote(k) + ":" + quote(base64 ? b64(v) : v));
            }
            array.add(obj.toString());
        }
        return array.toString();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** Reads objects (LinkedHashMap), arrays (ArrayList) and strings; numbers/true/false/null stay as their text. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            if (j.skip() < text.length()) throw j.error();
            return v;
        }

        private int skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; return i; }
        private boolean eat(char c) { boolean ok = skip() < s.length() && s.charAt(i) == c; if (ok) i++; return ok; }
        private void expect(char c) { if (!eat(c)) throw error(); }
        private IllegalArgumentException error() { return new IllegalArgumentException("bad JSON at offset " + i); }

        private Object value() {
            if (eat('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do { String k = string(); expect(':'); m.put(k, value()); } while (eat(','));
                expect('}');
                return m;
            }
            if (eat('[')) {
                List<Object> a = new ArrayList<>();
                if (eat(']')) return a;
                do a.add(value()); while (eat(','));
                expect(']');
                return a;
            }
            if (skip() < s.length() && s.charAt(i) == '"') return string();
            int start = i;
            while (i < s.length() && "+-.0123456789eEtrufalsn".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw error();
            return s.substring(start, i);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; b.append(c)) {
                if (c != '\\') continue;                      // plain char: the loop step appends it
                c = s.charAt(i++);                             // escape: uXXXX, n r t b f, or the char itself
                if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                else if ("nrtbf".indexOf(c) >= 0) c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
            }
            return b.toString();
        }
    }
}
