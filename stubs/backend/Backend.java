/*
 * Stand-in for the app's own backend server (the product's server, which can't be had).
 * A plain HTTP server on loopback (127.0.0.1) with in-memory state: it answers POST /api/<name>
 * by checking the request's sign and token, then computing the reply from the request and its
 * state, in the shapes the app's runnables parse. Nothing is canned or saved.
 * Images are uploaded raw to POST /api/upload/<kind>?token=... (no sign), see {@link Uploads}, and read
 * back with GET /files/<the path the upload answered>: the app reads its image hosts from there.
 */
package backend;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    static final String BAD_TOKEN = "登录已失效，请重新登录";
    private static final String UPLOAD = "upload/";
    private static final String FILES = "/files";
    private static final Pattern SIGN = Pattern.compile("\"sign\":\"([0-9a-fA-F]*)\"");

    private static class Route {
        final boolean needsUser;
        final Api api;

        Route(boolean needsUser, Api api) {
            this.needsUser = needsUser;
            this.api = api;
        }
    }

    private final State state = new State();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Uploads uploads = new Uploads(state);
    private HttpServer server;

    private Backend() {
        new Accounts(state).register(this);
        new Tags(state).register(this);
        new Wallet(state).register(this);
        new Profile(state).register(this);
        new PayPassword(state).register(this);
        new Targeting(state).register(this);
        new SendRedp(state).register(this);
        new Redpackets(state).register(this);
        new Lottery(state).register(this);
    }

    /** Adds API {@code name}; with {@code needsUser} a request without a valid token answers 600. */
    void add(String name, boolean needsUser, Api api) {
        routes.put(name, new Route(needsUser, api));
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to {@code mobile} and not yet used, or null. */
    public String lastCode(String mobile) {
        synchronized (state) {
            return state.codes.get(mobile);
        }
    }

    /** The in-memory state, for an in-process caller that sets up accounts; lock it while using it. */
    public State state() {
        return state;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Backend b = start(port);
        System.out.println("[backend] listening on http://127.0.0.1:" + b.port() + "/api/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith(FILES + "/")) {
            sendFile(ex, path.substring(FILES.length()));
            return;
        }
        String name = path.startsWith("/api/") ? path.substring(5) : path;
        JsonObject reply;
        try {
            Object data;
            if (name.startsWith(UPLOAD)) {
                byte[] file = readBytes(ex.getRequestBody(), Uploads.MAX_BYTES + 1);
                synchronized (state) {
                    data = uploads.upload(name.substring(UPLOAD.length()), query(ex, "token"), file);
                }
            } else {
                String body = new String(readBytes(ex.getRequestBody(), Integer.MAX_VALUE), StandardCharsets.UTF_8);
                data = answer(name, path.startsWith("/api/"), body);
            }
            reply = reply(200, data, "成功");
        } catch (Fail f) {
            reply = reply(f.code, null, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply(500, null, "服务器错误");
        }
        System.out.println("[backend] " + name + " -> " + reply.get("code").getAsInt());
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String name, boolean isApi, String body) throws Fail {
        Route route = isApi ? routes.get(name) : null;
        if (route == null) {
            throw new Fail(404, "接口不存在: " + name);
        }
        checkSign(body);
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            throw new Fail(400, "请求格式错误");
        }
        if (!parsed.isJsonObject()) {
            throw new Fail(400, "请求格式错误");
        }
        JsonObject req = parsed.getAsJsonObject();
        synchronized (state) {
            Session s = null;
            String token = Api.str(req, "token");
            if (token != null) {
                s = state.sessions.get(token);
                if (s == null) {
                    throw new Fail(600, BAD_TOKEN);
                }
            } else if (route.needsUser) {
                throw new Fail(600, BAD_TOKEN);
            }
            return route.api.call(s, req);
        }
    }

    /** Cuts the "sign":"<hex>" pair (and one adjacent comma) out of the raw body and checks the MD5. */
    static void checkSign(String body) throws Fail {
        Matcher m = SIGN.matcher(body);
        int start = -1;
        while (m.find()) {
            char before = m.start() > 0 ? body.charAt(m.start() - 1) : ' ';
            if (before == '{' || before == ',') {
                start = m.start();
                break;
            }
        }
        if (start < 0) {
            throw new Fail(400, "缺少签名");
        }
        int end = m.end();
        if (body.charAt(start - 1) == ',') {
            start--;
        } else if (end < body.length() && body.charAt(end) == ',') {
            end++;
        }
        String rest = body.substring(0, start) + body.substring(end);
        if (!MD5Coder.getMD5Code(rest + SIGN_SECRET).equals(m.group(1))) {
            throw new Fail(400, "签名错误");
        }
    }

    private JsonObject reply(int code, Object data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", data == null ? null : gson.toJsonTree(data));
        o.addProperty("msg", msg);
        return o;
    }

    /** Answers GET /files/<path> with the file uploaded under <path> (the image hosts' stand-in), else 404. */
    private void sendFile(HttpExchange ex, String path) throws IOException {
        // an image host's version of a picture (e.g. "!small200") is the picture itself here
        if (path.indexOf('!') >= 0) {
            path = path.substring(0, path.indexOf('!'));
        }
        byte[] file;
        synchronized (state) {
            file = state.uploads.get(path);
        }
        System.out.println("[backend] file " + path + " -> " + (file == null ? 404 : 200));
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(file);
        }
    }

    /** The body, cut off after {@code max} bytes. */
    private static byte[] readBytes(InputStream in, int max) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while (buf.size() < max && (n = in.read(b, 0, Math.min(b.length, max - buf.size()))) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /** The decoded value of query parameter {@code key}, or null. */
    private static String query(HttpExchange ex, String key) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) {
            return null;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
