// Stand-in for the app's shop server (the real one can't be had): a small in-process HTTP server on
// 127.0.0.1 that answers the app's API with the {"code","msg","data"} envelope, computed from
// in-memory state seeded from stubserver/shop.json; it also serves placeholder images, plain web
// pages, the region list (area.json) and the APK of a published app version.
package com.garnevio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * start() binds a free port of 127.0.0.1, seeds fresh state and returns the base URL
 * ("http://127.0.0.1:port/"); stop() ends it. Requests are handled one at a time.
 */
public final class ShopServer {
    /** One API call: the merged query/form/multipart fields, the caller's session and uploads. */
    public static final class Req {
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public boolean login;

        public String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        public int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer with a code other than "0". */
    public static final class ApiError extends RuntimeException {
        public final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface Route {
        Object handle(Req r);
    }

    static final String TOKEN_EXPIRED = "7008";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Shop shop;
    private static String baseUrl;
    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, Boolean> needsLogin = new HashMap<>();
    private static boolean down;

    private ShopServer() {
    }

    /** Starts on a free port (fresh state each time) and returns "http://127.0.0.1:port/". */
    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server != null) return baseUrl;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in shop server: cannot bind 127.0.0.1:" + port, e);
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        shop = new Shop(baseUrl);
        routes.clear();
        needsLogin.clear();
        UserApi users = new UserApi(shop);
        users.register();
        new GoodsApi(shop).register();
        new MessageApi(shop).register();
        new TradeApi(shop, users).register();
        server.createContext("/", ShopServer::serve);
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stand-in-shop-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        shop = null;
        down = false;
    }

    /**
     * While down, every request is answered 503 with no body, as by a server that is unavailable
     * for a moment; the shop's state is kept for when it is up again.
     */
    public static synchronized void setDown(boolean isDown) {
        down = isDown;
    }

    /** The SMS code last sent to this phone (null if none), as a user would read it off the SMS. */
    public static synchronized String smsCode(String phone) {
        return shop == null ? null : shop.smsCodes.get(phone);
    }

    /**
     * Publishes a new app version, as the shop's operator does: the version answer then offers it
     * (enforce "1" or a higher old_min_version makes it a forced update) with its APK, served under
     * apk/.
     */
    public static synchronized void publishVersion(String version, String enforce, String oldMinVersion) {
        com.google.gson.JsonObject v = shop.data.version;
        v.addProperty("version", version);
        v.addProperty("enforce", enforce);
        v.addProperty("old_min_version", oldMinVersion);
        v.addProperty("title", "发现新版本");
        v.addProperty("url", baseUrl + "apk/dexuan-" + version + ".apk");
        com.google.gson.JsonArray remark = new com.google.gson.JsonArray();
        remark.add("修复已知问题");
        v.add("remark", remark);
    }

    /** The APK served for a published version: a zip holding one text entry, the same bytes on every call. */
    public static byte[] apk(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("stand-in.txt");
            entry.setTime(1577836800000L); // a fixed stamp (2020-01-01), not the time of the call
            zip.putNextEntry(entry);
            zip.write(("stand-in APK " + name).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Runs the server on a fixed port (default 8090, the app's default base URL) until killed. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("stand-in shop server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
        Thread.currentThread().join();
    }

    static void route(String path, boolean login, Route r) {
        routes.put(path, r);
        needsLogin.put(path, login);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (ShopServer.class) {
                if (shop == null || down) {
                    send(ex, 503, "text/plain", new byte[0]);
                } else if (path.startsWith("/img/") || path.startsWith("/upload/")) {
                    byte[] b = path.startsWith("/upload/") ? shop.uploads.get(path) : png(path);
                    send(ex, b == null ? 404 : 200, "image/png", b == null ? new byte[0] : b);
                } else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
                    send(ex, 200, "application/vnd.android.package-archive", apk(path.substring(5)));
                } else if (path.startsWith("/h5/")) {
                    send(ex, 200, "text/html; charset=utf-8", shop.page(path.substring(4), query(ex)).getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("/data/area/area.json")) {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(shop.data.regions).getBytes(StandardCharsets.UTF_8));
                } else if (routes.containsKey(path)) {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(call(path, ex)).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> call(String path, HttpExchange ex) throws IOException {
        Req r = new Req();
        r.p.putAll(query(ex));
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        } else if (body.length > 0) {
            r.p.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        r.login = shop.tokens.contains(r.s("token"));
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            if (needsLogin.get(path) && !r.login) throw new ApiError(TOKEN_EXPIRED, "登录已失效,请重新登录");
            Object data = routes.get(path).handle(r);
            env.put("code", "0");
            env.put("msg", data instanceof Msg ? ((Msg) data).msg : "success");
            env.put("data", data instanceof Msg ? ((Msg) data).data : data);
        } catch (ApiError e) {
            env.put("code", e.code);
            env.put("msg", e.getMessage());
        }
        return env;
    }

    /** A success answer with its own message. */
    static final class Msg {
        final String msg;
        final Object data;

        Msg(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return q == null ? new HashMap<>() : form(q);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a malformed pair is dropped
            }
        }
        return m;
    }

    /** Text parts go to r.p, file parts (with a filename) to r.files. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = between(headers, "name=\"");
            if (name == null) continue;
            if (between(headers, "filename=\"") != null) {
                r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start);
        if (i < 0) return null;
        int j = s.indexOf('"', i + start.length());
        return j < 0 ? null : s.substring(i + start.length(), j);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /**
     * A solid-colour PNG for /img/<name>.png; the colour comes from the name, the size from a
     * "_WxH" ending of the name (e.g. banner_750x300), else 300x300.
     */
    static byte[] png(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        int w = 300, h = 300;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d{1,4})x(\\d{1,4})$").matcher(name);
        if (m.find()) {
            w = Math.max(1, Integer.parseInt(m.group(1)));
            h = Math.max(1, Integer.parseInt(m.group(2)));
        }
        int c = name.hashCode();
        byte[] rgb = {(byte) (96 + (c & 0x7f)), (byte) (96 + ((c >> 8) & 0x7f)), (byte) (96 + ((c >> 16) & 0x7f))};
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) System.arraycopy(rgb, 0, row, 1 + 3 * x, 3);
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                    (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }
}
