package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's REST backend (util/URLs.java), which can't be had here: a small HTTP server on
 * 127.0.0.1 that the app reaches as the JVM's HTTP proxy. It routes by path only (routes/*.txt, see
 * README-routes.md) to generic operations (Ops) or to special ones (standin.ops.*Ops), over an in-memory
 * store loaded from data/*.json.
 */
public class Backend {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Every key string the screens pass to DESUtil.encode. */
    static final String[] KEYS = {"YOUR_KEY", "idcby001", "YOUR_DES_KEY", "DES_KEY_PLACEHOLDER", "CHANGEME", "DES_KEY_",
            "KEY_HERE", "des-key-placeholder", "your_key", "DESKEY00", "changeme", "ENCRYPTION_KEY_PLACEHOLDER",
            "YOUR_ENCRYPT_KEY"};
    static final String SEP = "ZICBDYC";

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Route> prefixRoutes = new ArrayList<>();
    private HttpServer server;
    /** The stand-in started last in this JVM (the IM stand-in names the backend's groups from it). */
    private static volatile Backend last;
    private volatile boolean paymentsSucceed;
    /** Uploaded files by name (served back under Upload/). */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** The sample data's pictures, one a kind (routes/../pictures). */
    Path pictures;

    static class Route {
        String path, op;
        Map<String, String> args = new LinkedHashMap<>();
        Method method;
    }

    private Backend(Store store) {
        this.store = store;
    }

    public static void main(String[] args) throws IOException {
        int port = 8099;
        List<Path> data = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else data.add(Paths.get(args[i]));
        }
        Backend b = start(port, data.toArray(new Path[0]));
        System.out.println("backend stand-in on 127.0.0.1:" + b.port() + ", " + (b.routes.size() + b.prefixRoutes.size())
                + " routes; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + b.port());
    }

    /** Starts the stand-in on the given port (0 = a free one) with the data files or directories given. */
    public static Backend start(int port, Path... data) throws IOException {
        Backend b = new Backend(Store.load(data));
        b.loadRoutes(routesDir(data));
        b.pictures = routesDir(data).resolveSibling("pictures");
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        last = b;
        return b;
    }

    /** system property standin.routes, else data/../routes, else stubs/standin/routes under the working directory. */
    static Path routesDir(Path... data) {
        if (System.getProperty("standin.routes") != null) return Paths.get(System.getProperty("standin.routes"));
        for (Path p : data) {
            Path dir = Files.isDirectory(p) ? p.toAbsolutePath() : p.toAbsolutePath().getParent();
            Path r = dir == null || dir.getParent() == null ? null : dir.getParent().resolve("routes");
            if (r != null && Files.isDirectory(r)) return r;
        }
        return Paths.get("stubs/standin/routes");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sends the JVM's plain-HTTP requests to this stand-in. */
    public Backend useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public Store store() {
        return store;
    }

    public static Backend last() {
        return last;
    }

    /** Test switch: WeChat/Alipay payments answer paid (default: not paid). */
    public void setPaymentsSucceed(boolean succeed) {
        paymentsSucceed = succeed;
    }

    public boolean paymentsSucceed() {
        return paymentsSucceed;
    }

    private void loadRoutes(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".txt")).sorted()::iterator) {
                for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    String[] w = line.split("\\s+");
                    Route r = new Route();
                    r.path = norm(w[0]);
                    r.op = w[1];
                    for (int i = 2; i < w.length; i++) {
                        int eq = w[i].indexOf('=');
                        r.args.put(eq < 0 ? w[i] : w[i].substring(0, eq), eq < 0 ? "" : w[i].substring(eq + 1));
                    }
                    r.method = opMethod(r.op, f + ": " + line);
                    if (r.path.endsWith("*")) {
                        r.path = r.path.substring(0, r.path.length() - 1);
                        prefixRoutes.add(r);
                    } else {
                        routes.put(r.path, r);
                    }
                }
            }
        }
    }

    /** "list" is Ops.list; "ShopOps.pay" is standin.ops.ShopOps.pay; both static Reply m(Req). */
    static Method opMethod(String op, String where) {
        int dot = op.lastIndexOf('.');
        try {
            Class<?> c = dot < 0 ? Ops.class : Class.forName("standin.ops." + op.substring(0, dot));
            return c.getMethod(dot < 0 ? op : op.substring(dot + 1), Req.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown operation " + op + " in " + where, e);
        }
    }

    /** Path without doubled slashes and the leading slash, doubled slashes and the leading slash; lower case. */
    static String norm(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/", "").toLowerCase(Locale.ROOT);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = parse(ex);
            Route route = routes.get(req.path);
            if (route == null) {
                for (Route r : prefixRoutes) if (req.path.startsWith(r.path)) route = r;
            }
            if (route == null) {
                reply = Reply.fail("no route for " + req.path);
                reply.status = 404;
            } else if (req.badDatas) {
                reply = Reply.fail("Datas 解密失败");
            } else {
                req.args = route.args;
                synchronized (this) {
                    String token = req.get("Token");
                    if (token != null && !token.isEmpty() && !token.equals("null")) {
                        req.user = store.first("users", "AccessToken", token);
                        if (req.user == null) reply = Reply.code(3, false, "登录已失效，请重新登录", null);
                        else reply = (Reply) route.method.invoke(null, req);
                    } else {
                        reply = (Reply) route.method.invoke(null, req);
                    }
                }
                if (reply.devIdentity == null) reply.devIdentity = req.user != null ? Store.str(req.user, "DevIdentity") : "";
            }
        } catch (Exception e) {
            Throwable t = e.getCause() != null ? e.getCause() : e;
            t.printStackTrace();
            reply = Reply.fail("server error: " + t);
            reply.status = 500;
        }
        byte[] body;
        String type;
        if (reply.raw != null) {
            body = reply.raw;
            type = reply.contentType;
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("Success", reply.success);
            env.addProperty("Msg", reply.msg == null ? "" : reply.msg);
            env.addProperty("Code", reply.code);
            env.addProperty("DevIdentity", reply.devIdentity == null ? "" : reply.devIdentity);
            env.add("JsonData", reply.data == null ? com.google.gson.JsonNull.INSTANCE : GSON.toJsonTree(reply.data));
            body = new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(env).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (reply.contentRange != null) ex.getResponseHeaders().set("Content-Range", reply.contentRange);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req(this);
        req.method = ex.getRequestMethod();
        req.range = ex.getRequestHeaders().getFirst("Range");
        req.path = norm(ex.getRequestURI().getRawPath() == null ? "" : ex.getRequestURI().getRawPath());
        formInto(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            multipart(body, ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), req);
        } else if (body.length > 0) {
            formInto(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String datas = req.params.get("Datas");
        if (datas != null && !datas.isEmpty()) {
            String plain = decode(datas);
            req.badDatas = plain == null;
            if (plain != null) {
                for (String pair : plain.split(SEP, -1)) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) req.params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return req;
    }

    /** Decodes a Datas value with the first key that yields text starting with AppSecret=; null if none does. */
    static String decode(String datas) {
        byte[] enc;
        try {
            enc = Base64.getDecoder().decode(datas.replace(' ', '+').trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (String k : KEYS) {
            try {
                byte[] key = java.util.Arrays.copyOf(k.getBytes(StandardCharsets.UTF_8), 8);
                Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
                String s = new String(c.doFinal(enc), StandardCharsets.UTF_8);
                if (s.startsWith("AppSecret=")) return s;
            } catch (Exception wrongKey) {
                // next key
            }
        }
        return null;
    }

    static void formInto(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*\\bfilename=\".*")) {
                req.files.put(name, content);
                req.fileNames.put(name, head.replaceAll("(?is).*\\bfilename=\"([^\"]*)\".*", "$1"));
            } else {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
