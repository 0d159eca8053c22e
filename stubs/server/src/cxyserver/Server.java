/*
 * Stand-in for the app's backend server (the services net.RequestThread posts to), and for the outside
 * systems behind it: the SMS gateway (each code is printed to stdout), the traffic police, ETC, payment
 * and device records. Everything lives in memory, seeded from data.json; nothing reaches the network.
 * Run: java -cp target/test-classes:<gson.jar> cxyserver.Server [port] [data file]
 */
package cxyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;

public class Server {

    public static final int DEFAULT_PORT = 8686;
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    /** The data file's records as the services have changed them (users, vehicles, orders, messages...). */
    public final JsonObject db;
    /** Last SMS code per phone and purpose, keyed "phone|PURPOSE". */
    public final Map<String, String> sms = new HashMap<>();
    /** Issued login tokens and the userId each belongs to. */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** WeChat access tokens issued by GETWXACCESSTOKENSERVICE and their channel (openid). */
    final Map<String, String> wxTokens = new HashMap<>();
    final Set<String> wxCodes = new HashSet<>();
    /** Phones whose CHECKPHONE code was just accepted; each allows one code-less login or registration. */
    final Set<String> checkedPhones = new HashSet<>();
    final Map<String, Service> services = new HashMap<>();
    private final HttpServer http;
    private long seq;

    /** Services that answer without a logged-in user. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("SENDSMSVERIFICATIONCODE", "USERREGISTERSERVICE",
            "LOGINSERVICE", "USERRESETPWDSERVICE", "CHECKCODESERVICE", "GETWXACCESSTOKENSERVICE", "GETVERSIONINFOSERVICE",
            "ADVERTISINGUPDATESERVICE", "GETCITYSSERVICE", "WEATHERSERVICE", "KFPEERS", "KFINVESTIGATES", "KFMESSAGE",
            "KFOFFLINE", "KFRATE"));

    interface Service {
        /** Answers the request; null means success with empty responseData. */
        JsonElement call(JsonObject p, JsonObject user);
    }

    /** A refusal: answered as "0001" with this text. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private Server(int port, String dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String text = new String(Files.readAllBytes(Paths.get(dataFile == null ? DEFAULT_DATA : dataFile)), StandardCharsets.UTF_8);
        db = JsonParser.parseString(text).getAsJsonObject();
        for (String k : new String[]{"orders", "messages", "offline", "ratings"}) {
            if (!db.has(k)) db.add(k, new JsonArray());
        }
        new Services(this).register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/cxy/", this::handle);
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one), seeded from dataFile (null: the default). */
    public static Server start(int port, String dataFile) throws IOException {
        Server s = new Server(port, dataFile);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's CXYApplication.baseUrl should hold, e.g. http://127.0.0.1:8686/cxy/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/cxy/";
    }

    /** The last code sent to phone for purpose (REGISTER, RETRIEVE, CHECKPHONE, MODIFYVEW, VALIDATE), or null. */
    public synchronized String lastSms(String phone, String purpose) {
        return sms.get(phone + "|" + purpose);
    }

    /** The stored user with this phone number, or null. */
    public synchronized JsonObject user(String phone) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            if (phone.equals(s(e.getAsJsonObject(), "phoneNo"))) return e.getAsJsonObject();
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, args.length > 1 ? args[1] : null);
        System.out.println("cxy server stand-in listening on " + s.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/cxy/".length());
            if (name.startsWith("files/")) {
                file(ex, name.substring("files/".length()), ex.getRequestURI().getRawQuery());
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject env;
            synchronized (this) {
                env = answer(name, body, ex.getRequestHeaders().getFirst("token"));
            }
            System.out.println(name + " " + (body.length() > 300 ? body.substring(0, 300) + "..." : body) + " -> " + s(env, "responseCode") + " " + s(env, "responseMsg"));
            send(ex, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    JsonObject answer(String name, String body, String token) {
        Service service = services.get(name);
        if (service == null) return envelope("0001", "暂不支持该业务", "");
        Integer userId = token == null ? null : tokens.get(token);
        JsonObject user = userId == null ? null : userById(userId);
        if (user == null && !OPEN.contains(name)) return envelope("0002", "登录失效，请重新登录", "");
        try {
            JsonObject p = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonElement r = service.call(p, user);
            return envelope("0000", "成功", r == null ? "" : r.toString());
        } catch (Fail f) {
            return envelope("0001", f.getMessage(), "");
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            return envelope("0001", "请求数据有误", "");
        }
    }

    static JsonObject envelope(String code, String msg, String data) {
        return o("responseCode", code, "responseMsg", msg, "responseData", data);
    }

    /** GET files/<name>: a solid-colour picture for picture names, a few placeholder bytes otherwise. */
    private void file(HttpExchange ex, String name, String query) throws IOException {
        if (query != null) {
            for (String kv : query.split("&")) {
                if (kv.startsWith("name=")) name = URLDecoder.decode(kv.substring(5), "UTF-8");
            }
        }
        name = URLDecoder.decode(name.split("&")[0], "UTF-8");
        String lower = name.toLowerCase();
        String ext = lower.contains(".") ? lower.substring(lower.lastIndexOf('.') + 1) : "";
        if (Arrays.asList("png", "jpg", "jpeg", "gif", "bmp").contains(ext)) {
            String format = ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") ? ext : "png";
            send(ex, "image/" + (format.equals("png") ? "png" : "jpeg"), picture(name, format));
        } else if (ext.equals("html")) {
            send(ex, "text/html; charset=utf-8", ("<html><body><h3>" + name + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            String type = ext.equals("apk") ? "application/vnd.android.package-archive" : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
            send(ex, type, ("placeholder " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] picture(String name, String format) throws IOException {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- state helpers ----

    JsonObject userById(int id) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    /** A fresh 21-digit transaction number: the time to the second and a counter. */
    String orderNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%07d", ++seq % 10000000);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- tiny JSON helpers ----

    /** An object from key/value pairs; values are JsonElements, Strings, Numbers or Booleans. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? null : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** The value as text: "" when missing or null, the JSON text for objects and arrays. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    /** A copy without the given keys. */
    static JsonObject without(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String k : drop) c.remove(k);
        return c;
    }

    static Fail fail(String msg) {
        return new Fail(msg);
    }
}
