// Stand-in for the app's backend (REST API, upload/file server, Migu live cloud, UDP chat relay, WebSocket echo), which can't be had: all state in memory from seed.json.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendStub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long DAY = 24L * 3600 * 1000;

    private final Model d;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, Member> chatMembers = new LinkedHashMap<>();
    private int seq = 1000;
    private HttpServer http;
    private ExecutorService pool;
    private DatagramSocket udp;
    private ServerSocket ws;
    private int port;
    private com.sun.net.httpserver.Headers lastHeaders;
    private final List<String> paths = new ArrayList<>();

    private BackendStub(Model d) {
        this.d = d;
    }

    /** Starts a fresh stand-in from the seed on the port (0: any free port whose next port is free too). */
    public static BackendStub start(int port) {
        IOException last = null;
        for (int attempt = 0; attempt < 20; attempt++) {
            BackendStub s = null;
            try {
                s = new BackendStub(loadSeed());
                s.bind(port);
                return s;
            } catch (IOException e) {
                last = e;
                if (s != null) s.stop();
                if (port != 0) break;
            }
        }
        throw new java.io.UncheckedIOException(last);
    }

    public static void main(String[] args) {
        BackendStub s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        log("listening on " + s.baseUrl() + " (HTTP), UDP chat on port " + s.port() + ", WebSocket echo on port " + (s.port() + 1)
                + "; run the app with -Dedu.server=127.0.0.1:" + s.port());
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        if (udp != null) udp.close();
        try {
            if (ws != null) ws.close();
        } catch (IOException ignored) {
        }
    }

    /** The last SMS code sent to this phone (there is no SMS gateway), or null. */
    public synchronized String lastSmsCode(String phone) {
        String p = phone.replaceAll("\\s", "");
        for (int i = d.sms.size() - 1; i >= 0; i--) {
            if (d.sms.get(i).phone.equals(p)) return d.sms.get(i).code;
        }
        return null;
    }

    /** The id of the newest order of this user, or null (orders are made by the app's initOrderForAll). */
    public synchronized String lastOrderId(String userId) {
        for (int i = d.orders.size() - 1; i >= 0; i--) {
            if (d.orders.get(i).userId.equals(userId)) return d.orders.get(i).orderId;
        }
        return null;
    }

    /** A header of the last HTTP request received, or null (for tests of request signing). */
    public synchronized String lastHeader(String name) {
        return lastHeaders == null ? null : lastHeaders.getFirst(name);
    }

    /** How many HTTP requests came whose path ends with this text. */
    public synchronized int requests(String pathEnd) {
        return filter(paths, x -> x.endsWith(pathEnd)).size();
    }

    /** The billing service's settlement: only a test may call this; no HTTP call pays an order. */
    public synchronized boolean markOrderPaid(String orderId) {
        Model.Order o = find(d.orders, x -> x.orderId, orderId);
        if (o == null) return false;
        o.paid = true;
        Model.Coupon c = find(d.coupons, x -> x.userCouponId, o.userCouponId);
        if (c != null) c.used = true;
        log("order " + orderId + " marked paid");
        return true;
    }

    /** The live stream of a course hour stops: the hour turns into a replay and its chat room gets the live-end notice. */
    public synchronized boolean endLive(String courseHourId) {
        Model.Hour h = find(d.hours, x -> x.id, courseHourId);
        if (h == null) return false;
        h.status = "4";
        for (Model.Channel c : d.channels) {
            if (courseHourId.equals(c.courseHourId)) c.living = false;
        }
        chatLiveEnd(h.roomId, "课程直播已结束");
        return true;
    }

    /** The live service moves a course hour to another status (0 not started, 1 live, 2 replay being made, 3 expired, 4 replay). */
    public synchronized boolean setHourStatus(String courseHourId, String status) {
        Model.Hour h = find(d.hours, x -> x.id, courseHourId);
        if (h == null) return false;
        h.status = status;
        return true;
    }

    /** Teacher t1 publishes n more courses of a category and grade, named "name 1" to "name n". */
    public synchronized void addCourses(String name, String typeId, String levelId, int n) {
        for (int i = 1; i <= n; i++) {
            Model.Course c = new Model.Course();
            c.id = id("c");
            c.name = name + " " + i;
            c.typeId = typeId;
            c.levelId = levelId;
            c.teacherId = "t1";
            c.createdAt = System.currentTimeMillis();
            d.courses.add(c);
        }
    }

    // ---------------------------------------------------------------- server, parsing, output

    private void bind(int wanted) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, wanted), 50);
        port = http.getAddress().getPort();
        udp = new DatagramSocket(new InetSocketAddress(lo, port));
        ws = new ServerSocket(port + 1, 50, lo);
        for (Map.Entry<String, String> e : d.files.entrySet()) files.put(e.getKey(), generate(e.getKey(), e.getValue()));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        pool.execute(this::chatLoop);
        pool.execute(this::wsLoop);
    }

    static class Req {
        String method, path, name;
        Map<String, String> p = new HashMap<>();
        List<Part> files = new ArrayList<>();
        JsonObject json;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static class Part {
        String name, filename, type;
        byte[] data;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            log(r.method + " " + ex.getRequestURI());
            synchronized (this) {
                lastHeaders = ex.getRequestHeaders();
                paths.add(r.path);
            }
            if (r.path.startsWith("/files/") || r.path.startsWith("/share/") || r.path.startsWith("/live/")) {
                byte[] b;
                synchronized (this) {
                    b = !r.path.startsWith("/live/") ? files.get(r.name) : liveStream(r.name);
                }
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, mime(r.name), b);
                return;
            }
            Object out;
            synchronized (this) {
                out = route(r);
            }
            if (out == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(err(110, "服务器异常")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        OutputStream o = ex.getResponseBody();
        o.write(b);
        o.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.name = r.path.substring(r.path.lastIndexOf('/') + 1);
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.toLowerCase().startsWith("multipart/")) {
            multipart(body, ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            return r;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            r.json = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            }
        } else if (ct.toLowerCase().contains("urlencoded")) {
            form(text, r.p);
        }
        return r;
    }

    private static void form(String raw, Map<String, String> out) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            out.put(decode(k), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0) break;
            Part part = new Part();
            for (String h : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lh = h.toLowerCase();
                if (lh.startsWith("content-disposition:")) {
                    part.name = attr(h, "name");
                    part.filename = attr(h, "filename");
                } else if (lh.startsWith("content-type:")) {
                    part.type = h.substring(13).trim();
                }
            }
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (part.filename != null) {
                r.files.add(part);
            } else {
                String v = new String(part.data, StandardCharsets.UTF_8);
                if (part.type != null && part.type.contains("json") && v.startsWith("\"")) v = GSON.fromJson(v, String.class);
                r.p.put(part.name, v);
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        java.util.regex.Matcher mt = java.util.regex.Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(header);
        return mt.find() ? mt.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return m("status", 200, "message", "成功", "data", data);
    }

    private static Map<String, Object> err(int status, String message) {
        return m("status", status, "message", message);
    }

    private static <T> T find(List<T> list, Function<T, String> id, String value) {
        if (value == null || value.isEmpty()) return null;
        for (T t : list) {
            if (value.equals(id.apply(t))) return t;
        }
        return null;
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (p.test(t)) out.add(t);
        }
        return out;
    }

    /** One page of a list; base is the number of the first page. No page and no size: everything. */
    private static <T> List<T> page(List<T> all, Req r, int base, int defSize) {
        if (!r.has("page") && !r.has("size")) return all;
        int size = r.i("size", defSize);
        int from = (r.i("page", base) - base) * size;
        if (from < 0 || size <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private String id(String prefix) {
        return prefix + (++seq);
    }

    private String abs(String url) {
        if (url == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String u : url.split(",", -1)) {
            if (sb.length() > 0) sb.append(',');
            sb.append(u.startsWith("/") ? baseUrl() + u : u);
        }
        return sb.toString();
    }

    private static String first(String list) {
        return list == null ? "" : list.split(",")[0];
    }

    private static String fmt(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static void log(String s) {
        System.out.println("[backend-stub] " + s);
    }

    // ---------------------------------------------------------------- router

    private Object route(Req r) {
        switch (r.name) {
            // users
            case "sendMessage": return sendMessage(r);
            case "registerUser": return registerUser(r);
            case "loginUser": return loginUser(r);
            case "thirdLogin": return thirdLogin(r);
            case "thirdRegister": return thirdRegister(r);
            case "forgetPassword": return forgetPassword(r);
            case "boundThird": return boundThird(r, true);
            case "unboundThird": return boundThird(r, false);
            case "getUserInfo": return getUserInfo(r);
            case "updateUser": return updateUser(r);
            case "updatePassword": return updatePassword(r);
            case "uploadUserImg": return r.files.isEmpty() ? err(150, "文件为空") : ok(store(r.files.get(0)));
            case "getCourseByTeacherId": return getCourseByTeacherId(r);
            // follows
            case "addAttention": return addAttention(r);
            case "cancleAttention": return cancleAttention(r);
            case "getAttentionList": return followList(r, true);
            case "getFans": return followList(r, false);
            // courses, course hours, live class
            case "getCourseType": return getCourseType();
            case "getCourseLevel": return getCourseLevel(r);
            case "getAllCourse": return getAllCourse(r);
            case "getCourseById": return getCourseById(r);
            case "getCourseHourByCourseId": return getCourseHourByCourseId(r);
            case "getCourseHourDetail": return getCourseHourDetail(r);
            case "getQuestionByCourseHourId": return getQuestionByCourseHourId(r);
            case "submit": return submit(r);
            case "updateTime": return updateTime(r);
            case "getAnswerCount": return getAnswerCount(r);
            case "getPushAddress": return getPushAddress(r);
            // shows, tags, search, likes
            case "uploadImgs":
            case "uploadRes": return upload(r);
            case "addShow": return addShow(r);
            case "getAllTags": return getAllTags(r);
            case "searchTitle": return searchTitle(r);
            case "getSearchShow": return getSearchShow(r);
            case "getHotSearch": return getHotSearch(r);
            case "getShowById": return getShowById(r);
            case "getMatchShow": return getMatchShow(r);
            case "getRecommendShow": return tagShows(r, true);
            case "getNewShow": return tagShows(r, false);
            case "hitShow": return hitShow(r, true);
            case "cancelHitShow": return hitShow(r, false);
            case "generateShortURL": return generateShortURL(r);
            case "getMyShow": return getMyShow(r);
            case "deleteShow": return deleteShow(r);
            // comments
            case "getComment": return getComment(r);
            case "addComment": return addComment(r);
            case "deleteComment": return deleteComment(r);
            // collections
            case "getCollections": return getCollections(r);
            case "addCollection": return addCollection(r);
            case "deleteCollection": return deleteCollection(r);
            // activities
            case "getActiveById": return getActiveById(r);
            // pages / components
            case "listPagesByClient": return ok(d.client);
            case "getPage": return getPage(r);
            case "getCompList": return getCompList(r);
            case "checkVersion": return checkVersion(r);
            // orders, coupons
            case "initOrderForAll": return initOrderForAll(r);
            case "AppNofityServerResult": return orderResult(r);
            case "listUserOrder": return listUserOrder(r);
            case "getCoupon": return getCoupon(r);
            // live cloud
            case "sdk_info": return sdkInfo();
            case "verify": return verify(r);
            case "query_channel_list": return queryChannelList(r);
            case "preview": return preview(r);
            case "prepare_living": return prepareLiving(r);
            case "create_channel": return saveChannel(r, true);
            case "alter_channel": return saveChannel(r, false);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users

    private Model.User user(String id) {
        return find(d.users, u -> u.id, id);
    }

    private Model.User userByPhone(String phone) {
        return find(d.users, u -> u.username, phone);
    }

    private Map<String, Object> userJson(Model.User u) {
        return m("id", u.id, "username", u.username, "mobile", u.username, "password", nz(u.password), "nick", nz(u.nick),
                "facepath", abs(u.facepath), "type", u.type, "chatUserId", u.chatUserId, "gender", nz(u.gender),
                "birthday", nz(u.birthday), "address", nz(u.address), "eduage", nz(u.eduage), "email", nz(u.email),
                "location", nz(u.location), "signature", nz(u.signature), "teacherLevel", nz(u.teacherLevel),
                "teacherDes", nz(u.teacherDes), "invationCode", nz(u.invationCode), "pushId", nz(u.pushId));
    }

    private static String phone(Req r, String key) {
        return r.s(key).replaceAll("\\s", "");
    }

    private Map<String, Object> sendMessage(Req r) {
        String phone = phone(r, "phone");
        if (phone.isEmpty()) return err(120, "手机号为空");
        Model.Sms s = new Model.Sms();
        s.sessionId = id("sms");
        s.phone = phone;
        s.code = String.format("%06d", random.nextInt(1000000));
        s.expiresAt = System.currentTimeMillis() + 10 * 60 * 1000;
        d.sms.add(s);
        log("SMS code for " + phone + ": " + s.code);
        return ok(m("sessionId", s.sessionId));
    }

    /** 0 when the code fits the session of this phone, else the status to answer (120 expired, 130 wrong). */
    private int checkSms(Req r, String phone) {
        Model.Sms s = find(d.sms, x -> x.sessionId, r.s("sessionId"));
        if (s == null || !s.phone.equals(phone) || s.expiresAt < System.currentTimeMillis()) return 120;
        return s.code.equals(r.s("code")) ? 0 : 130;
    }

    private void consumeSms(Req r) {
        d.sms.remove(find(d.sms, x -> x.sessionId, r.s("sessionId")));
    }

    private Model.User newUser(String phone, String password, String nick, String facepath, String pushId) {
        Model.User u = new Model.User();
        u.id = id("u");
        u.username = phone;
        u.password = password;
        u.nick = nick.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nick;
        u.facepath = facepath.isEmpty() ? "/files/avatar.png" : facepath;
        u.chatUserId = String.valueOf(10000 + seq);
        u.invationCode = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase();
        u.pushId = pushId;
        u.createdAt = System.currentTimeMillis();
        d.users.add(u);
        return u;
    }

    private Map<String, Object> registerUser(Req r) {
        String phone = phone(r, "username");
        if (phone.isEmpty() || !r.has("password") || !r.has("code") || !r.has("sessionId")) return err(150, "参数为空");
        int sms = checkSms(r, phone);
        if (sms == 120) return err(120, "验证码已过期");
        if (sms == 130) return err(130, "验证码错误");
        if (userByPhone(phone) != null) return err(140, "该手机号已注册");
        consumeSms(r);
        return ok(userJson(newUser(phone, r.s("password"), "", "", r.s("pushId"))));
    }

    private Map<String, Object> loginUser(Req r) {
        String phone = phone(r, "username");
        if (phone.isEmpty() || !r.has("password")) return err(120, "用户名或密码为空");
        Model.User u = userByPhone(phone);
        if (u == null) return err(140, "用户不存在");
        if (!r.s("password").equalsIgnoreCase(u.password)) return err(130, "密码错误");
        if (r.has("pushId")) u.pushId = r.s("pushId");
        return ok(userJson(u));
    }

    private Model.User thirdUser(String flag, String thirdId) {
        for (Model.User u : d.users) {
            if (thirdId.equals(u.third.get(flag))) return u;
        }
        return null;
    }

    private Map<String, Object> thirdLogin(Req r) {
        Model.User u = r.has("thirdId") ? thirdUser(r.s("flag"), r.s("thirdId")) : null;
        if (u == null) return err(140, "请绑定手机号");
        if (r.has("pushId")) u.pushId = r.s("pushId");
        return ok(userJson(u));
    }

    private Map<String, Object> thirdRegister(Req r) {
        String phone = phone(r, "username");
        if (phone.isEmpty() || !r.has("code") || !r.has("sessionId") || !r.has("thirdId") || !r.has("flag")) return err(150, "参数为空");
        int sms = checkSms(r, phone);
        if (sms == 120) return err(120, "验证码已过期");
        if (sms == 130) return err(130, "验证码错误");
        consumeSms(r);
        Model.User u = userByPhone(phone);
        int status = 200;
        if (u == null) {
            u = newUser(phone, "", r.s("nick"), r.s("facepath"), r.s("pushId"));
            status = 201;
        }
        u.third.put(r.s("flag"), r.s("thirdId"));
        Map<String, Object> out = ok(userJson(u));
        out.put("status", status);
        return out;
    }

    private Map<String, Object> forgetPassword(Req r) {
        String phone = phone(r, "username");
        int sms = checkSms(r, phone);
        if (sms == 120) return err(120, "验证码已过期");
        if (sms == 130) return err(130, "验证码错误");
        Model.User u = userByPhone(phone);
        if (u == null) return err(140, "用户不存在");
        if (!r.has("newPwd")) return err(150, "参数为空");
        consumeSms(r);
        u.password = r.s("newPwd");
        return ok(null);
    }

    private Map<String, Object> boundThird(Req r, boolean bind) {
        Model.User u = user(r.s("userId"));
        if (u == null) return err(140, "用户不存在");
        if (bind) u.third.put(r.s("type"), r.s("thirdId"));
        else u.third.remove(r.s("type"));
        return ok(null);
    }

    private boolean follows(String userId, String friendId) {
        for (Model.Follow f : d.follows) {
            if (f.userId.equals(userId) && f.friendId.equals(friendId)) return true;
        }
        return false;
    }

    private Map<String, Object> getUserInfo(Req r) {
        if (!r.has("userId") && !r.has("friendId")) return ok(m());
        String viewer = r.s("userId");
        Model.User u = user(r.has("friendId") ? r.s("friendId") : viewer);
        if (u == null) return err(140, "用户不存在");
        Map<String, Object> data = userJson(u);
        if (!u.id.equals(viewer)) data.remove("password");
        boolean qq = u.third.containsKey("1"), wx = u.third.containsKey("2");
        boolean att = follows(viewer, u.id);
        data.put("showNums", filter(d.shows, s -> s.userId.equals(u.id)).size());
        data.put("followNums", filter(d.follows, f -> f.userId.equals(u.id)).size());
        data.put("fansNums", filter(d.follows, f -> f.friendId.equals(u.id)).size());
        data.put("attention", att);
        data.put("isAttention", att);
        data.put("bind", qq && wx ? 2 : qq ? 1 : wx ? 0 : 3);
        return ok(data);
    }

    private Map<String, Object> updateUser(Req r) {
        Model.User u = user(r.s("id"));
        if (u == null) return err(140, "用户不存在");
        if (r.p.containsKey("facepath")) u.facepath = r.s("facepath");
        if (r.p.containsKey("nick")) u.nick = r.s("nick");
        if (r.p.containsKey("address")) u.address = r.s("address");
        if (r.p.containsKey("gender")) u.gender = r.s("gender");
        if (r.p.containsKey("Eduage")) u.eduage = r.s("Eduage");
        if (r.p.containsKey("birthday")) u.birthday = r.s("birthday");
        if (r.p.containsKey("email")) u.email = r.s("email");
        if (r.p.containsKey("location")) u.location = r.s("location");
        return ok(null);
    }

    private Map<String, Object> updatePassword(Req r) {
        Model.User u = user(r.s("id"));
        if (u == null) return err(140, "用户不存在");
        if (!r.s("oldPwd").equalsIgnoreCase(u.password)) return err(130, "原密码错误");
        if (!r.has("newPwd")) return err(150, "参数为空");
        u.password = r.s("newPwd");
        return ok(null);
    }

    private Map<String, Object> getCourseByTeacherId(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Course c : page(filter(d.courses, c -> c.teacherId.equals(r.s("teacherId"))), r, 0, 10)) {
            out.add(courseItem(c, ""));
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- follows

    private Map<String, Object> addAttention(Req r) {
        String uid = r.s("userId"), fid = r.s("friendId");
        if (user(uid) == null || user(fid) == null) return err(140, "用户不存在");
        if (uid.equals(fid)) return err(130, "不能关注自己");
        if (follows(uid, fid)) return err(120, "已关注");
        Model.Follow f = new Model.Follow();
        f.userId = uid;
        f.friendId = fid;
        f.createdAt = System.currentTimeMillis();
        d.follows.add(f);
        return ok(null);
    }

    private Map<String, Object> cancleAttention(Req r) {
        boolean removed = d.follows.removeIf(f -> f.userId.equals(r.s("userId")) && f.friendId.equals(r.s("friendId")));
        return removed ? ok(null) : err(120, "未关注");
    }

    private Map<String, Object> followList(Req r, boolean attentionList) {
        String owner = r.s("userId");
        List<Model.Follow> list = filter(d.follows, f -> (attentionList ? f.userId : f.friendId).equals(owner));
        Collections.reverse(list);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Follow f : page(list, r, 1, 10)) {
            Model.User u = user(attentionList ? f.friendId : f.userId);
            if (u == null) continue;
            boolean att = attentionList || follows(owner, u.id);
            out.add(m("id", u.id, "nick", nz(u.nick), "facepath", abs(u.facepath), "signature", nz(u.signature),
                    "type", u.type, "attention", att, "isAttention", att));
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- courses, course hours, live class

    private boolean bought(String uid, String courseId) {
        for (Model.Order o : d.orders) {
            if (o.paid && o.buyType == 2 && courseId.equals(o.courseId) && o.userId.equals(uid)) return true;
        }
        return false;
    }

    private int buyCnt(String courseId) {
        java.util.Set<String> buyers = new java.util.HashSet<>();
        for (Model.Order o : d.orders) {
            if (o.paid && o.buyType == 2 && courseId.equals(o.courseId)) buyers.add(o.userId);
        }
        return buyers.size();
    }

    private Map<String, Object> courseItem(Model.Course c, String uid) {
        boolean buy = bought(uid, c.id);
        int cnt = buyCnt(c.id);
        Model.User t = user(c.teacherId);
        return m("id", c.id, "name", c.name, "title", c.name, "cover_short", abs(c.cover_short), "pic", abs(c.cover_short),
                "description", nz(c.course_desc), "time", nz(c.time), "price", c.price, "buy_cnt", cnt, "buyCnt", cnt,
                "courseStatus", buy, "isCourseStatus", buy, "payFlag", buy, "isPayFlag", buy,
                "teacher", c.teacherId, "teacherName", t == null ? "" : nz(t.nick), "nick", t == null ? "" : nz(t.nick));
    }

    private Map<String, Object> getCourseType() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.CourseType t : d.courseTypes) out.add(m("id", t.id, "name", t.name));
        return ok(out);
    }

    private Map<String, Object> getCourseLevel(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.CourseLevel l : d.courseLevels) {
            if (!r.has("typeId") || l.typeId.equals(r.s("typeId"))) out.add(m("id", l.id, "typeId", l.typeId, "level", l.level));
        }
        return ok(out);
    }

    private Map<String, Object> getAllCourse(Req r) {
        List<Model.Course> list = filter(d.courses, c -> (!r.has("type") || c.typeId.equals(r.s("type")))
                && (!r.has("level") || c.levelId.equals(r.s("level"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Course c : page(list, r, 0, 10)) out.add(courseItem(c, r.s("userId")));
        return ok(out);
    }

    private Map<String, Object> getCourseById(Req r) {
        Model.Course c = find(d.courses, x -> x.id, r.s("courseId"));
        if (c == null) return err(140, "课程不存在");
        String uid = r.s("userId");
        Model.User t = user(c.teacherId);
        String col = collectId(uid, 1, c.id);
        boolean buy = bought(uid, c.id);
        Map<String, Object> data = courseItem(c, uid);
        data.putAll(m("type", c.typeId, "level", c.levelId, "facepath", t == null ? "" : abs(t.facepath),
                "teacherDes", t == null ? "" : nz(t.teacherDes), "teacherLevel", t == null ? "" : nz(t.teacherLevel),
                "cover_long", abs(c.cover_long), "course_desc", nz(c.course_desc), "days_vaild", c.days_vaild,
                "collection", !col.isEmpty(), "isCollection", !col.isEmpty(), "collectionId", col, "buy", buy, "isBuy", buy));
        return ok(data);
    }

    private List<Model.Hour> hoursOf(String courseId) {
        List<Model.Hour> list = filter(d.hours, h -> h.courseId.equals(courseId));
        Collections.sort(list, Comparator.comparing(h -> nz(h.liveTime)));
        return list;
    }

    private Map<String, Object> getCourseHourByCourseId(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Hour h : hoursOf(r.s("courseId"))) {
            out.add(m("id", h.id, "courseId", h.courseId, "name", h.name, "liveTime", nz(h.liveTime), "time", nz(h.time),
                    "status", h.status, "statusX", h.status, "roomId", nz(h.roomId)));
        }
        return ok(out);
    }

    private Map<String, Object> getCourseHourDetail(Req r) {
        Model.Hour h = find(d.hours, x -> x.id, r.s("courseHourId"));
        if (h == null) return err(140, "课时不存在");
        Model.Course c = find(d.courses, x -> x.id, h.courseId);
        Model.User t = user(c.teacherId);
        String uid = r.s("userId");
        boolean allowed = bought(uid, c.id) || c.teacherId.equals(uid);
        if (allowed && ("1".equals(h.status) || "4".equals(h.status))) h.watchCnt++;
        Map<String, Object> out = ok(m("courseHourId", h.id, "status", allowed ? h.status : "5", "courseName", c.name,
                "roomId", nz(h.roomId), "mVideoPath", allowed ? abs(h.mVideoPath) : "", "courseId", c.id,
                "teacherId", c.teacherId, "teacherNick", t == null ? "" : nz(t.nick), "watchCnt", h.watchCnt));
        if (!allowed) out.put("message", "购买课程《" + c.name + "》后才能观看");
        return out;
    }

    private Map<String, Object> getQuestionByCourseHourId(Req r) {
        Model.Hour h = find(d.hours, x -> x.id, r.s("courseHourId"));
        if (h == null) return err(140, "课时不存在");
        List<Model.Topic> topics = filter(d.topics, t -> t.courseHourId.equals(h.id));
        Collections.sort(topics, Comparator.comparingInt(t -> t.index));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Topic t : topics) {
            List<Map<String, Object>> qs = new ArrayList<>();
            for (Model.Question q : t.questions) {
                qs.add(m("id", q.id, "content", q.contenttype == 1 ? abs(q.content) : q.content, "contenttype", q.contenttype,
                        "type", q.type, "choice", q.choice, "answer", q.answer));
            }
            out.add(m("id", t.id, "courseHourId", t.courseHourId, "time", t.time, "send", t.send, "isSend", t.send,
                    "end", t.end, "isEnd", t.end, "readAnswer", false, "isReadAnswer", false, "question", qs));
        }
        Map<String, Object> res = ok(out);
        res.put("nums", h.nums);
        return res;
    }

    private Map<String, Object> submit(Req r) {
        Model.Topic t = find(d.topics, x -> x.id, r.s("topicId"));
        if (t == null || !r.has("userId") || r.json == null || !r.json.has("answerResult")) return err(150, "参数为空");
        JsonArray results = r.json.getAsJsonArray("answerResult");
        for (JsonElement e : results) {
            Model.Answer a = GSON.fromJson(e, Model.Answer.class);
            a.topicId = t.id;
            a.userId = r.s("userId");
            d.answers.removeIf(x -> x.topicId.equals(a.topicId) && x.userId.equals(a.userId) && x.questionId.equals(a.questionId));
            d.answers.add(a);
        }
        return ok(null);
    }

    private Map<String, Object> updateTime(Req r) {
        Model.Hour h = find(d.hours, x -> x.id, r.s("courseHourId"));
        Model.Topic t = find(d.topics, x -> x.id, r.s("id"));
        if (h == null || t == null) return err(140, "题目不存在");
        t.send = true;
        if (h.liveStartedAt > 0) t.time = (int) ((System.currentTimeMillis() - h.liveStartedAt) / 1000);
        h.nums = r.i("questonIndex", t.index);
        return ok(null);
    }

    private Map<String, Object> getAnswerCount(Req r) {
        Model.Topic t = find(d.topics, x -> x.id, r.s("sortId"));
        if (t == null) return err(140, "题目不存在");
        List<Map<String, String>> out = new ArrayList<>();
        for (Model.Question q : t.questions) {
            List<Model.Answer> as = filter(d.answers, a -> a.topicId.equals(t.id) && q.id.equals(a.questionId));
            Map<String, String> counts = new LinkedHashMap<>();
            for (int i = 0; i < q.choice; i++) {
                String letter = String.valueOf((char) ('A' + i));
                int n = filter(as, a -> a.answer != null && a.answer.contains(letter)).size();
                counts.put(letter, (as.isEmpty() ? 0 : Math.round(n * 100f / as.size())) + "%");
            }
            out.add(counts);
        }
        return ok(out);
    }

    private Map<String, Object> getPushAddress(Req r) {
        Model.Hour h = find(d.hours, x -> x.id, r.s("courseHourId"));
        if (h == null) return err(140, "课时不存在");
        Model.Channel c = find(d.channels, x -> x.courseHourId, h.id);
        if (c == null) {
            c = new Model.Channel();
            c.channel_id = id("ch");
            c.uid = d.cloudAccount.get("uid");
            c.courseHourId = h.id;
            c.createdAt = System.currentTimeMillis();
            c.params.put("channel_title", h.name);
            d.channels.add(c);
        }
        c.living = true;
        h.status = "1";
        h.liveStartedAt = System.currentTimeMillis();
        h.mVideoPath = "/live/" + c.channel_id;
        return ok(m("channelId", c.channel_id, "pushUrl", pushBase() + c.channel_id));
    }

    /**
     * The push address handed out is an rtmp URL on the port the HTTP server holds. Nothing in
     * this stub accepts RTMP, so unlike a live cloud's ingest point, a pusher that really connects
     * there reaches an HTTP listener.
     */
    private String pushBase() {
        return "rtmp://127.0.0.1:" + port + "/live/";
    }

    // ---------------------------------------------------------------- shows, tags, search, likes

    private String store(Part p) {
        String name = p.filename == null ? "" : p.filename;
        int dot = name.lastIndexOf('.');
        String key = id("f") + (dot >= 0 ? name.substring(dot).toLowerCase() : "");
        files.put(key, p.data);
        return baseUrl() + "/files/" + key;
    }

    private Map<String, Object> upload(Req r) {
        if (r.files.isEmpty()) return err(150, "文件为空");
        List<String> urls = new ArrayList<>();
        for (Part p : r.files) urls.add(store(p));
        return ok(urls);
    }

    private Map<String, Object> addShow(Req r) {
        Model.User u = user(r.s("userId"));
        if (u == null) return err(110, "用户不存在");
        Model.Tag tag = find(d.tags, x -> x.id, r.s("tag"));
        Model.Show s = new Model.Show();
        s.id = id("s");
        s.userId = u.id;
        s.type = r.i("type", 1);
        s.title = r.s("title");
        s.description = r.s("description");
        s.pic = r.s("pic");
        s.video = r.s("video");
        s.audio = r.s("audio");
        if (s.type == 2) {
            if (s.pic.isEmpty()) s.pic = s.audio;
            s.audio = "";
        }
        s.tagId = r.s("tag");
        s.tagName = r.has("tagname") ? r.s("tagname") : tag == null ? "" : tag.name;
        s.createdAt = System.currentTimeMillis();
        d.shows.add(s);
        return ok(m("id", s.id));
    }

    private Map<String, Object> showItem(Model.Show s, String uid) {
        Model.User u = user(s.userId);
        boolean liked = s.likedBy.contains(uid);
        int comments = filter(d.comments, c -> s.id.equals(c.showId)).size();
        String col = collectId(uid, 2, s.id);
        Map<String, Object> o = m("id", s.id, "userId", s.userId, "showUserId", s.userId, "showUserType", u == null ? 2 : u.type,
                "nick", u == null ? "" : nz(u.nick), "facepath", u == null ? "" : abs(u.facepath), "title", nz(s.title),
                "description", nz(s.description), "pic", abs(s.pic), "video", abs(s.video), "type", s.type, "showType", s.type,
                "tag", nz(s.tagId), "tagId", nz(s.tagId), "tagName", nz(s.tagName), "showTime", fmt(s.createdAt),
                "showHitCnt", s.likedBy.size(), "hit_cnt", s.likedBy.size(), "showHitStatus", liked ? 1 : 2,
                "praise", liked, "isPraise", liked, "showShareCnt", s.shareCnt, "share_cnt", s.shareCnt,
                "showCommentCnt", comments, "view_cnt", s.viewCnt, "collection", !col.isEmpty(), "isCollection", !col.isEmpty(),
                "collectionId", col);
        if (s.audio != null && !s.audio.isEmpty()) o.put("audio", abs(s.audio));
        return o;
    }

    private List<Map<String, Object>> showItems(List<Model.Show> list, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Show s : list) out.add(showItem(s, uid));
        return out;
    }

    private List<Model.Show> newest(List<Model.Show> list) {
        List<Model.Show> out = new ArrayList<>(list);
        Collections.sort(out, (a, b) -> Long.compare(b.createdAt, a.createdAt));
        return out;
    }

    private List<Model.Show> hottest(List<Model.Show> list) {
        List<Model.Show> out = newest(list);
        Collections.sort(out, (a, b) -> b.likedBy.size() - a.likedBy.size());
        return out;
    }

    private Map<String, Object> getAllTags(Req r) {
        List<Map<String, Object>> content = new ArrayList<>();
        for (Model.Tag t : page(d.tags, r, 0, 20)) content.add(m("id", t.id, "name", t.name));
        return ok(m("content", content, "totalElements", d.tags.size(), "number", r.i("page", 0), "size", r.i("size", 20)));
    }

    private Map<String, Object> searchTitle(Req r) {
        String q = r.s("title").toLowerCase();
        List<String> out = new ArrayList<>();
        for (Model.Show s : newest(d.shows)) {
            if (!q.isEmpty() && nz(s.title).toLowerCase().contains(q) && !out.contains(s.title)) out.add(s.title);
        }
        for (Model.Tag t : d.tags) {
            if (!q.isEmpty() && t.name.toLowerCase().contains(q) && !out.contains(t.name)) out.add(t.name);
        }
        return ok(page(out, r, 0, 10));
    }

    private Map<String, Object> getSearchShow(Req r) {
        String q = r.s("keyWords").toLowerCase();
        if (!q.isEmpty() && r.i("page", 0) == 0) d.keywords.merge(r.s("keyWords"), 1, Integer::sum);
        List<Model.Show> list = filter(newest(d.shows), s -> !q.isEmpty() && (nz(s.title).toLowerCase().contains(q)
                || nz(s.description).toLowerCase().contains(q) || nz(s.tagName).toLowerCase().contains(q)));
        return ok(showItems(page(list, r, 0, 5), ""));
    }

    private Map<String, Object> getHotSearch(Req r) {
        List<Map.Entry<String, Integer>> list = new ArrayList<>(d.keywords.entrySet());
        Collections.sort(list, (a, b) -> b.getValue() != a.getValue().intValue() ? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey()));
        List<Map<String, Object>> content = new ArrayList<>();
        for (Map.Entry<String, Integer> e : page(list, r, 0, 10)) content.add(m("content", e.getKey(), "count", e.getValue()));
        return ok(m("content", content, "totalElements", list.size()));
    }

    private Map<String, Object> getShowById(Req r) {
        Model.Show s = find(d.shows, x -> x.id, r.s("showId"));
        if (s == null) return err(140, "内容不存在");
        s.viewCnt++;
        return ok(showItem(s, r.s("userId")));
    }

    private Map<String, Object> getMatchShow(Req r) {
        List<Model.Show> list = filter(newest(d.shows), s -> nz(s.tagId).equals(r.s("tag")) && !s.id.equals(r.s("showId")));
        return ok(showItems(page(list, r, 0, 10), ""));
    }

    private Map<String, Object> tagShows(Req r, boolean recommended) {
        List<Model.Show> list = filter(d.shows, s -> nz(s.tagId).equals(r.s("tag")));
        return ok(showItems(page(recommended ? hottest(list) : newest(list), r, 0, 10), ""));
    }

    private Map<String, Object> hitShow(Req r, boolean hit) {
        Model.Show s = find(d.shows, x -> x.id, r.s("showId"));
        if (s == null) return err(140, "内容不存在");
        if (user(r.s("userId")) == null) return err(120, "请先登录");
        if (hit == s.likedBy.contains(r.s("userId"))) return err(120, hit ? "已点赞" : "未点赞");
        if (hit) s.likedBy.add(r.s("userId"));
        else s.likedBy.remove(r.s("userId"));
        return ok(null);
    }

    private Map<String, Object> generateShortURL(Req r) {
        if (!r.has("longUrl")) return err(150, "参数为空");
        for (Map.Entry<String, String> e : d.shortUrls.entrySet()) {
            if (e.getValue().equals(r.s("longUrl"))) return ok(e.getKey());
        }
        String code = Integer.toString(++seq * 7919, 36);
        d.shortUrls.put(code, r.s("longUrl"));
        Model.Show s = find(d.shows, x -> x.id, r.s("longUrl").replaceAll(".*showId=([^&]*).*", "$1"));
        if (s != null) s.shareCnt++;
        return ok(code);
    }

    private Map<String, Object> getMyShow(Req r) {
        return ok(showItems(page(newest(filter(d.shows, s -> s.userId.equals(r.s("userId")))), r, 0, 10), r.s("userId")));
    }

    private Map<String, Object> deleteShow(Req r) {
        int n = 0;
        for (String id : r.s("showIds").split(",")) {
            Model.Show s = find(d.shows, x -> x.id, id.trim());
            if (s == null || !s.userId.equals(r.s("userId"))) continue;
            d.shows.remove(s);
            d.comments.removeIf(c -> s.id.equals(c.showId));
            d.collections.removeIf(c -> c.kind == 2 && c.resourceId.equals(s.id));
            n++;
        }
        return n > 0 ? ok(null) : err(140, "内容不存在");
    }

    // ---------------------------------------------------------------- comments

    private Map<String, Object> getComment(Req r) {
        boolean course = r.has("courseId");
        String target = course ? r.s("courseId") : r.s("showId");
        List<Model.Comment> list = filter(d.comments, c -> target.equals(course ? c.courseId : c.showId));
        Collections.reverse(list);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Comment c : page(list, r, 0, 5)) {
            Model.User o = user(c.ownId), f = user(c.friendId);
            out.add(m("id", c.id, "content", c.content, "ownId", c.ownId, "ownNick", o == null ? "" : nz(o.nick),
                    "facepath", o == null ? "" : abs(o.facepath), "type", o == null ? 2 : o.type, "friendId", nz(c.friendId),
                    "friendNick", f == null ? "" : nz(f.nick), "parentId", nz(c.parentId), "time", c.time));
        }
        Map<String, Object> res = ok(out);
        res.put("nums", list.size());
        return res;
    }

    private Map<String, Object> addComment(Req r) {
        if (user(r.s("ownId")) == null) return err(120, "请先登录");
        if (!r.has("content")) return err(150, "评论内容为空");
        boolean course = r.has("courseId");
        if (course ? find(d.courses, x -> x.id, r.s("courseId")) == null : find(d.shows, x -> x.id, r.s("showId")) == null) {
            return err(140, "内容不存在");
        }
        Model.Comment c = new Model.Comment();
        c.id = id("cm");
        c.courseId = course ? r.s("courseId") : null;
        c.showId = course ? null : r.s("showId");
        c.ownId = r.s("ownId");
        c.friendId = r.s("friendId");
        c.parentId = r.s("parentId");
        c.content = decode(r.s("content"));
        c.time = System.currentTimeMillis();
        d.comments.add(c);
        return ok(m("id", c.id));
    }

    private Map<String, Object> deleteComment(Req r) {
        int n = 0;
        for (String id : r.s("commentIds").split(",")) {
            Model.Comment c = find(d.comments, x -> x.id, id.trim());
            if (c != null && c.ownId.equals(r.s("userId")) && d.comments.remove(c)) n++;
        }
        return n > 0 ? ok(null) : err(140, "评论不存在");
    }

    // ---------------------------------------------------------------- collections

    private String collectId(String uid, int kind, String resourceId) {
        for (Model.Collect c : d.collections) {
            if (c.kind == kind && c.resourceId.equals(resourceId) && c.userId.equals(uid)) return c.id;
        }
        return "";
    }

    private Map<String, Object> getCollections(Req r) {
        List<Model.Collect> list = filter(d.collections, c -> c.userId.equals(r.s("userId")));
        Collections.reverse(list);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Collect c : page(list, r, 1, 10)) {
            String title = "", pic = "";
            int showType = 0, activeType = 0;
            if (c.kind == 1) {
                Model.Course x = find(d.courses, y -> y.id, c.resourceId);
                if (x != null) { title = x.name; pic = x.cover_short; }
            } else if (c.kind == 2) {
                Model.Show x = find(d.shows, y -> y.id, c.resourceId);
                if (x != null) { title = x.title; pic = first(x.pic); showType = x.type; }
            } else {
                Model.Activity x = find(d.activities, y -> y.id, c.resourceId);
                if (x != null) { title = x.name; pic = x.pic; activeType = x.activityType; }
            }
            out.add(m("id", c.id, "resourceId", c.resourceId, "type", c.kind, "showType", showType, "title", nz(title),
                    "pic", abs(pic), "activeType", activeType));
        }
        return ok(out);
    }

    private Map<String, Object> addCollection(Req r) {
        String uid = r.s("userId");
        int kind = r.has("courseId") ? 1 : r.has("showId") ? 2 : 3;
        String res = kind == 1 ? r.s("courseId") : kind == 2 ? r.s("showId") : r.s("activeId");
        boolean exists = kind == 1 ? find(d.courses, x -> x.id, res) != null : kind == 2 ? find(d.shows, x -> x.id, res) != null
                : find(d.activities, x -> x.id, res) != null;
        if (user(uid) == null || !exists) return err(110, "收藏失败");
        if (!collectId(uid, kind, res).isEmpty()) return err(120, "不能重复收藏");
        Model.Collect c = new Model.Collect();
        c.id = id("col");
        c.userId = uid;
        c.kind = kind;
        c.resourceId = res;
        c.createdAt = System.currentTimeMillis();
        d.collections.add(c);
        Map<String, Object> out = ok(c.id);
        out.put("message", "收藏成功");
        return out;
    }

    private Map<String, Object> deleteCollection(Req r) {
        int n = 0;
        for (String id : r.s("collectionIds").split(",")) {
            Model.Collect c = find(d.collections, x -> x.id, id.trim());
            if (c != null && c.userId.equals(r.s("userId")) && d.collections.remove(c)) n++;
        }
        return n > 0 ? ok(null) : err(140, "收藏不存在");
    }

    // ---------------------------------------------------------------- activities

    private Map<String, Object> activityItem(Model.Activity a, String uid) {
        String col = collectId(uid, 3, a.id);
        int cnt = filter(d.collections, c -> c.kind == 3 && c.resourceId.equals(a.id)).size();
        List<Map<String, Object>> prices = new ArrayList<>();
        for (Model.Price p : a.prices) prices.add(m("id", p.id, "name", p.name, "price", p.price));
        return m("id", a.id, "name", a.name, "title", a.name, "pic", abs(a.pic), "coverLong", abs(a.coverLong),
                "smallDescription", nz(a.smallDescription), "description", nz(a.description), "time", nz(a.time),
                "address", nz(a.address), "signType", nz(a.signType), "tagId", nz(a.tagId), "activityType", a.activityType,
                "type", a.activityType, "activityStatus", a.status, "status", a.status, "activityScanCnt", a.scanCnt,
                "activityCollectionId", col, "activityCollectionCnt", cnt, "collection", !col.isEmpty(),
                "isCollection", !col.isEmpty(), "collectionId", col, "prices", prices);
    }

    private Map<String, Object> getActiveById(Req r) {
        Model.Activity a = find(d.activities, x -> x.id, r.s("activeId"));
        if (a == null) return err(140, "活动不存在");
        a.scanCnt++;
        Map<String, Object> out = ok(activityItem(a, r.s("userId")));
        return out;
    }

    // ---------------------------------------------------------------- pages / components

    /** Content of a component for a user; null when the source needs a logged-in user. */
    private List<Map<String, Object>> content(Model.Comp c, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        switch (c.source) {
            case "banner":
                for (Map<String, Object> item : c.items) out.add(bannerItem(item));
                break;
            case "quote":
                for (Map<String, Object> item : c.items) {
                    Map<String, Object> q = new LinkedHashMap<>(item);
                    q.put("pic", abs((String) q.get("pic")));
                    q.put("title", c.title);
                    out.add(q);
                }
                break;
            case "today":
                for (Model.Hour h : d.hours) {
                    Model.Course co = find(d.courses, x -> x.id, h.courseId);
                    if (!uid.isEmpty() && nz(h.liveTime).startsWith(today()) && (bought(uid, co.id) || co.teacherId.equals(uid))) {
                        out.add(hourItem(h, co));
                    }
                }
                break;
            case "my_courses":
                for (Model.Course co : d.courses) {
                    if (bought(uid, co.id)) out.add(courseItem(co, uid));
                }
                break;
            case "courses_recommended":
            case "courses_all":
                for (Model.Course co : d.courses) {
                    if (co.recommended || c.source.equals("courses_all")) out.add(courseItem(co, uid));
                }
                break;
            case "activities":
                List<Model.Activity> acts = new ArrayList<>(d.activities);
                Collections.sort(acts, (a, b) -> Long.compare(b.createdAt, a.createdAt));
                for (Model.Activity a : acts) out.add(activityItem(a, uid));
                break;
            case "shows_hot":
            case "shows_recommended":
            case "shows_new":
            case "shows_follow":
                if (c.source.equals("shows_follow") && uid.isEmpty()) return null;
                List<Model.Show> shows = c.source.equals("shows_hot") ? hottest(d.shows)
                        : newest(filter(d.shows, s -> c.source.equals("shows_new") || (c.source.equals("shows_recommended") ? s.recommended : follows(uid, s.userId))));
                for (Map<String, Object> item : showItems(shows, uid)) {
                    item.put("tag", item.get("tagName"));
                    out.add(item);
                }
                break;
            default:
                throw new IllegalStateException("unknown component source " + c.source);
        }
        return out;
    }

    private static boolean perUser(Model.Comp c) {
        return c.source.equals("today") || c.source.equals("my_courses") || c.source.equals("shows_follow");
    }

    private Map<String, Object> bannerItem(Map<String, Object> item) {
        Map<String, Object> b = new LinkedHashMap<>(item);
        int type = ((Number) b.get("carouselType")).intValue();
        b.put("carouselType", type);
        String key = (String) b.get("carouselKey");
        if (type == 1) {
            Model.Hour h = find(d.hours, x -> x.id, key);
            if (h != null) b.putAll(hourItem(h, find(d.courses, x -> x.id, h.courseId)));
        } else if (type == 2) {
            Model.Course c = find(d.courses, x -> x.id, key);
            if (c != null) b.putAll(courseItem(c, ""));
        } else if (type == 3) {
            Model.Activity a = find(d.activities, x -> x.id, key);
            if (a != null) b.putAll(activityItem(a, ""));
        }
        if (item.get("pic") != null) b.put("pic", item.get("pic"));
        b.put("pic", abs((String) b.get("pic")));
        b.put("id", key);
        if (b.get("activityType") instanceof Number) b.put("activityType", ((Number) b.get("activityType")).intValue());
        return b;
    }

    private Map<String, Object> hourItem(Model.Hour h, Model.Course c) {
        Model.User t = user(c.teacherId);
        boolean live = "1".equals(h.status);
        return m("id", h.id, "courseHourId", h.id, "courseId", c.id, "pic", abs(c.cover_short), "title", h.name,
                "description", c.name, "time", nz(h.liveTime), "nick", t == null ? "" : nz(t.nick),
                "liveFlag", live, "isLiveFlag", live);
    }

    private Map<String, Object> getPage(Req r) {
        Model.Page p = find(d.pages, x -> x.id, r.s("pageId"));
        if (p == null) return err(140, "页面不存在");
        List<Map<String, Object>> comps = new ArrayList<>();
        for (String cid : p.comps) {
            Model.Comp c = find(d.comps, x -> x.id, cid);
            if (!perUser(c) && content(c, "").isEmpty()) continue;
            comps.add(m("id", c.id, "title", nz(c.title), "compStyle", c.compStyle, "viewStyle", nz(c.viewStyle),
                    "listSize", c.listSize, "showMore", c.showMore, "morePageId", nz(c.morePageId), "moreText", nz(c.moreText),
                    "moreImage", abs(c.moreImage), "sortValue", comps.size() + 1, "isWaterfallFlow", c.isWaterfallFlow));
        }
        return ok(m("page", m("id", p.id, "title", p.title, "type", p.type), "compList", comps, "pageList", p.pageList));
    }

    private Map<String, Object> getCompList(Req r) {
        Model.Comp c = find(d.comps, x -> x.id, r.s("compId"));
        Map<String, Object> out;
        if (c == null) {
            out = err(140, "组件不存在");
        } else {
            List<Map<String, Object>> items = content(c, r.s("userId"));
            out = items == null ? err(120, "用户未登录") : ok(page(items, r, 1, 10));
            out.put("compType", c.compType);
        }
        out.put("compId", r.s("compId"));
        return out;
    }

    private Map<String, Object> checkVersion(Req r) {
        for (Model.Version v : d.versions) {
            if (v.type == r.i("type", 1)) return ok(m("code", v.code, "url", abs(v.url)));
        }
        return err(140, "无版本信息");
    }

    // ---------------------------------------------------------------- orders, coupons

    private int couponFlag(Model.Coupon c) {
        if (c.used) return 1;
        return c.endTime.compareTo(today()) < 0 ? 2 : 0;
    }

    private Map<String, Object> initOrderForAll(Req r) {
        if (user(r.s("userId")) == null) return err(140, "用户不存在");
        int buyType = r.i("buyType", 0);
        if (buyType == 2 ? find(d.courses, x -> x.id, r.s("courseId")) == null
                : find(d.activities, x -> x.id, r.s("activityId")) == null) return err(140, "商品不存在");
        Model.Coupon coupon = find(d.coupons, x -> x.userCouponId, r.s("userCouponId"));
        if (r.has("userCouponId") && (coupon == null || !coupon.userId.equals(r.s("userId")) || couponFlag(coupon) != 0)) {
            return err(130, "优惠券不可用");
        }
        Model.Order o = new Model.Order();
        o.orderId = id("o");
        o.userId = r.s("userId");
        o.buyType = buyType;
        o.courseId = buyType == 2 ? r.s("courseId") : null;
        o.activityId = buyType == 1 ? r.s("activityId") : null;
        o.actConfigs = r.s("actConfigs");
        o.fee = r.i("fee", 0);
        o.payType = r.s("payType");
        o.userCouponId = r.s("userCouponId");
        o.linkmanName = r.s("linkmanName");
        o.linkman = r.s("linkman");
        o.attach = r.s("attach");
        o.code = r.s("code");
        o.createdAt = System.currentTimeMillis();
        d.orders.add(o);
        String nonce = Long.toHexString(random.nextLong());
        String stamp = String.valueOf(o.createdAt / 1000);
        String info = "out_trade_no=" + o.orderId + "&total_amount=" + String.format("%.2f", o.fee / 100.0)
                + "&subject=" + o.attach + "&body=" + r.s("orderbody");
        return ok(m("order_id", o.orderId, "order_info", info, "appid", "wxstub", "partnerId", "stubpartner",
                "prepayId", "wx" + o.orderId, "nonceStr", nonce, "timeStamp", stamp, "packageValue", "Sign=WXPay",
                "sign", md5(info + nonce).toUpperCase()));
    }

    private Map<String, Object> orderResult(Req r) {
        Model.Order o = find(d.orders, x -> x.orderId, r.s("orderId"));
        if (o == null) return err(140, "订单不存在");
        return o.paid ? ok(null) : err(130, "订单未支付");
    }

    private Map<String, Object> listUserOrder(Req r) {
        List<Model.Order> list = filter(d.orders, o -> o.paid && o.userId.equals(r.s("userId")));
        Collections.reverse(list);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Order o : page(list, r, 1, 10)) {
            double total = 0;
            String pic = "";
            List<String> configs = new ArrayList<>();
            if (o.buyType == 2) {
                Model.Course c = find(d.courses, x -> x.id, o.courseId);
                if (c != null) { total = c.price; pic = c.cover_short; }
            } else {
                Model.Activity a = find(d.activities, x -> x.id, o.activityId);
                if (a != null) pic = a.pic;
                for (String cfg : nz(o.actConfigs).split(",")) {
                    String[] kv = cfg.split("#");
                    Model.Price p = a == null || kv.length < 2 ? null : find(a.prices, x -> x.id, kv[0]);
                    if (p == null) continue;
                    configs.add(kv[1] + "," + p.name);
                    total += p.price * Integer.parseInt(kv[1].trim());
                }
            }
            out.add(m("orderId", o.orderId, "title", nz(o.attach), "pic", abs(pic), "type", o.buyType, "time", fmt(o.createdAt),
                    "activityConfig", configs, "feeTotal", String.format("%.2f", total), "feeReal", String.format("%.2f", o.fee / 100.0)));
        }
        return ok(out);
    }

    private Map<String, Object> getCoupon(Req r) {
        List<Model.Coupon> list = filter(d.coupons, c -> c.userId.equals(r.s("userId")) && (r.i("flag", 1) != 2 || couponFlag(c) == 0));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Coupon c : page(list, r, 1, 10)) {
            long days = -1;
            try {
                days = Math.max(0, (new SimpleDateFormat("yyyy-MM-dd").parse(c.endTime).getTime() + DAY - System.currentTimeMillis()) / DAY);
            } catch (java.text.ParseException ignored) {
            }
            out.add(m("userCouponId", c.userCouponId, "name", c.name, "price", c.price, "description", nz(c.description),
                    "startTime", c.startTime, "endTime", c.endTime, "day", days, "vaildFlag", couponFlag(c), "type", c.type,
                    "pic", abs(c.pic)));
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- live cloud (Migu)

    private static Map<String, Object> cloud(String ret, String msg, Object result) {
        return m("ret", ret, "msg", msg, "result", result);
    }

    private boolean cloudToken(Req r) {
        return r.has("uid") && r.s("uid").equals(d.cloudTokens.get(r.s("token")));
    }

    private Map<String, Object> sdkInfo() {
        String uid = d.cloudAccount.get("uid");
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        d.cloudTokens.put(token, uid);
        return m("ret", 0, "msg", "成功", "data", m("uid", uid, "token", token));
    }

    private Map<String, Object> verify(Req r) {
        String token = r.s("atoken");
        boolean valid = r.has("uid") && r.s("uid").equals(d.cloudTokens.get(token));
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> out = m("ret", valid ? 0 : 1, "msg", valid ? "成功" : "token无效");
        if (valid) {
            out.put("data", m("uid", r.s("uid"), "token", token));
            out.put("result", m("atoken", token, "ftoken", md5(token), "timestamp", now, "expire_time", now + 7200, "utype", 10));
        }
        return out;
    }

    private Map<String, Object> queryChannelList(Req r) {
        if (!cloudToken(r)) return cloud("1", "token无效", null);
        List<Model.Channel> list = filter(d.channels, c -> c.uid.equals(r.s("uid")));
        Collections.sort(list, (a, b) -> Long.compare(b.createdAt, a.createdAt));
        int offset = r.i("offset", 0), limit = r.i("limit", 10);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = offset; i < list.size() && i < offset + limit; i++) {
            Model.Channel c = list.get(i);
            items.add(m("channel_id", c.channel_id, "title", nz(c.params.get("channel_title")), "img_url", abs(c.params.get("img_url")),
                    "status", c.living ? "1" : "0"));
        }
        return cloud("0", "成功", m("count", list.size(), "list", items));
    }

    private Model.Channel channel(Req r) {
        return cloudToken(r) ? find(d.channels, x -> x.channel_id, r.s("channel_id")) : null;
    }

    private Map<String, Object> preview(Req r) {
        Model.Channel c = channel(r);
        if (c == null) return cloud("1", "频道不存在", null);
        // The .m3u8 address is a name only: liveStream strips the suffix and returns the same
        // bytes as the plain address, not the text playlist that HLS serves.
        String pull = baseUrl() + "/live/" + c.channel_id;
        Map<String, Object> trans = m("pull_stream_url", pull, "pull_stream_url_hls", pull + ".m3u8", "status", c.living ? "1" : "0",
                "trans_index", "0", "video_type", nz(c.params.get("video_type")));
        List<Object> transList = new ArrayList<>();
        transList.add(trans);
        List<Object> cams = new ArrayList<>();
        cams.add(m("camera_id", c.channel_id + "_0", "camera_index", "0", "trans_list", transList));
        return cloud("0", "成功", m("channel_id", c.channel_id, "channel_title", nz(c.params.get("channel_title")),
                "image_url", abs(c.params.get("img_url")), "viewer_num", 0, "camera_list", cams));
    }

    private Map<String, Object> prepareLiving(Req r) {
        Model.Channel c = channel(r);
        if (c == null) return cloud("1", "频道不存在", null);
        c.living = true;
        String code = c.channel_id + "?code=" + Long.toHexString(random.nextLong());
        List<Object> cams = new ArrayList<>();
        cams.add(m("camera_index", "0", "push_stream_url", pushBase(), "rtmp_code", code, "status", "1"));
        return cloud("0", "成功", m("adobe_url", pushBase() + code, "camera_id", c.channel_id + "_0",
                "image_url", abs(c.params.get("img_url")), "random_code", code, "camera_list", cams));
    }

    private Map<String, Object> saveChannel(Req r, boolean create) {
        if (!cloudToken(r)) return cloud("1", "token无效", null);
        Model.Channel c = create ? new Model.Channel() : find(d.channels, x -> x.channel_id, r.s("channel_id"));
        if (c == null) return cloud("1", "频道不存在", null);
        if (create && !r.has("channel_title")) return cloud("1", "频道名称为空", null);
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!e.getKey().equals("token") && !e.getKey().equals("uid") && !e.getKey().equals("channel_id")) c.params.put(e.getKey(), e.getValue());
        }
        if (create) {
            c.channel_id = id("ch");
            c.uid = r.s("uid");
            c.createdAt = System.currentTimeMillis();
            d.channels.add(c);
            return cloud("0", "成功", m("channel_id", c.channel_id));
        }
        return cloud("0", "成功", m());
    }

    /**
     * Every existing channel gets the same generated live.mp4 bytes, whether or not it is marked
     * living. An unknown channel gives null, which becomes a 404.
     */
    private byte[] liveStream(String channelId) {
        Model.Channel c = find(d.channels, x -> x.channel_id, channelId.replace(".m3u8", ""));
        return c == null ? null : files.get("live.mp4");
    }

    // ---------------------------------------------------------------- chat (UDP relay)

    private void chatLoop() {
        byte[] buf = new byte[65536];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String text = new String(p.getData(), p.getOffset(), p.getLength(), StandardCharsets.UTF_8);
                synchronized (this) {
                    chatPacket(text, p.getSocketAddress());
                }
            } catch (IOException e) {
                if (!udp.isClosed()) e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    static class Member {
        String id, nick, room;
        SocketAddress addr;
    }

    private void chatPacket(String text, SocketAddress addr) {
        JsonObject in = JsonParser.parseString(text).getAsJsonObject();
        String type = str(in, "type"), from = str(in, "from");
        Member me = chatMembers.get(from);
        switch (type) {
            case "login":
                if (!from.matches("\\d+") || !"CHAT_LOGIN_PASSWORD".equals(str(in, "psw")) || str(in, "room").isEmpty()) {
                    chatSend(addr, m("type", "login", "code", 1, "userId", from.matches("\\d+") ? Integer.parseInt(from) : 0));
                    return;
                }
                if (me != null) chatLeave(me);
                me = new Member();
                me.id = from;
                me.nick = str(in, "nick").isEmpty() ? from : str(in, "nick");
                me.room = str(in, "room");
                me.addr = addr;
                chatMembers.put(from, me);
                chatSend(addr, m("type", "login", "code", 0, "userId", Integer.parseInt(from)));
                chatRelay(me, 6, me.nick + " 进入了聊天室", java.util.UUID.randomUUID().toString());
                break;
            case "data":
                if (me == null) {
                    chatSend(addr, m("type", "error", "code", 301, "msg", "未登录聊天室"));
                    return;
                }
                me.addr = addr;
                if (in.has("qos") && in.get("qos").getAsBoolean()) chatSend(addr, m("type", "ack", "fp", str(in, "fp")));
                chatRelay(me, in.has("typeu") ? in.get("typeu").getAsInt() : 6, str(in, "dataContent"), str(in, "fp"));
                break;
            case "keepalive":
                if (me != null) {
                    me.addr = addr;
                    chatSend(addr, m("type", "keepalive"));
                }
                break;
            case "logout":
                if (me != null) chatLeave(me);
                break;
            default:
                break;
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private void chatLeave(Member me) {
        chatMembers.remove(me.id);
        chatRelay(me, 6, me.nick + " 离开了聊天室", java.util.UUID.randomUUID().toString());
    }

    /** Sends a room message from a member to the room's other members. */
    private void chatRelay(Member from, int typeu, String dataContent, String fp) {
        for (Member to : chatMembers.values()) {
            if (to.room.equals(from.room) && !to.id.equals(from.id)) {
                chatSend(to.addr, m("type", "data", "from", from.id, "nick", from.nick, "room", from.room, "typeu", typeu,
                        "dataContent", dataContent, "fp", fp, "qos", false));
            }
        }
    }

    private void chatLiveEnd(String roomId, String notice) {
        Member system = new Member();
        system.id = "0";
        system.nick = "系统";
        system.room = nz(roomId);
        chatRelay(system, 7, notice, java.util.UUID.randomUUID().toString());
    }

    private void chatSend(SocketAddress to, Object msg) {
        byte[] b = GSON.toJson(msg).getBytes(StandardCharsets.UTF_8);
        try {
            udp.send(new DatagramPacket(b, b.length, to));
        } catch (IOException e) {
            log("chat send failed: " + e);
        }
    }

    // ---------------------------------------------------------------- WebSocket echo (port + 1)

    private void wsLoop() {
        while (!ws.isClosed()) {
            try {
                final Socket s = ws.accept();
                pool.execute(() -> wsServe(s));
            } catch (IOException e) {
                if (!ws.isClosed()) e.printStackTrace();
            }
        }
    }

    /**
     * Of the WebSocket upgrade request, only Sec-WebSocket-Key is read. The other upgrade headers
     * are not checked, and no subprotocol or extension is agreed.
     */
    private static void wsServe(Socket s) {
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            String key = null;
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            if (key == null) return;
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                int op = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) len = in.readUnsignedShort();
                else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] data = new byte[(int) len];
                in.readFully(data);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                // Pongs from the client are dropped. A ping (opcode 9) is answered with a pong
                // carrying the same payload, and every other frame, including close, is sent back
                // unmasked with its own opcode. A close then ends the connection.
                if (op == 10) continue;
                wsFrame(out, op == 9 ? 0x8A : (b0 & 0x8f), data);
                if (op == 8) return;
            }
        } catch (Exception e) {
            log("websocket closed: " + e);
        }
    }

    private static void wsFrame(OutputStream out, int head, byte[] data) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(head);
        if (data.length < 126) {
            f.write(data.length);
        } else if (data.length < 65536) {
            f.write(126);
            f.write(data.length >> 8);
            f.write(data.length & 0xff);
        } else {
            f.write(127);
            for (int i = 7; i >= 0; i--) f.write((int) ((long) data.length >> (8 * i)) & 0xff);
        }
        f.write(data);
        out.write(f.toByteArray());
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- seed and generated files

    private static Model loadSeed() throws IOException {
        InputStream in = BackendStub.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(new File(System.getProperty("backend.seed", "stubs/backend/stub/backend/seed.json")));
        String text;
        try {
            text = new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
        Model d = GSON.fromJson(text.replace("TODAY", today()), Model.class);
        long now = System.currentTimeMillis();
        for (Model.Hour h : d.hours) {
            if ("1".equals(h.status)) h.liveStartedAt = now;
        }
        return d;
    }

    private static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".html")) return "text/html; charset=UTF-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".mp4") || !n.contains(".")) return "video/mp4";
        return "application/octet-stream";
    }

    /** Small stand-in files for the seed's pictures, pages, media and package: a plain coloured picture, the page's HTML, a tagged byte blob or a zip. */
    private static byte[] generate(String name, String label) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        String type = mime(name);
        if (type.startsWith("image/")) {
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(name.hashCode() & 0xffffff));
            g.fillRect(0, 0, 64, 48);
            g.dispose();
            ImageIO.write(img, type.endsWith("png") ? "png" : "jpg", o);
        } else if (type.startsWith("text/")) {
            o.write(label.getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".apk")) {
            ZipOutputStream z = new ZipOutputStream(o);
            z.putNextEntry(new ZipEntry("assets/stub.txt"));
            z.write(label.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
            z.close();
        } else if (name.startsWith("live")) {
            // A live stream: MPEG-TS packets (sync byte 0x47) of unknown length.
            for (int i = 0; i < 24; i++) {
                byte[] packet = new byte[188];
                packet[0] = 0x47;
                o.write(packet);
            }
            o.write(label.getBytes(StandardCharsets.UTF_8));
        } else if (type.equals("video/mp4")) {
            // An MP4 whose moov tells a 5 minute 640x360 video track; the samples are zeros.
            o.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            o.write(box("free", label.getBytes(StandardCharsets.UTF_8)));
            byte[] mvhd = new byte[100];
            putInt(mvhd, 12, 1000);
            putInt(mvhd, 16, 300000);
            byte[] tkhd = new byte[84];
            putInt(tkhd, 76, 640 << 16);
            putInt(tkhd, 80, 360 << 16);
            byte[] mdhd = new byte[24];
            putInt(mdhd, 12, 1000);
            putInt(mdhd, 16, 300000);
            byte[] hdlr = new byte[25];
            System.arraycopy("vide".getBytes(StandardCharsets.US_ASCII), 0, hdlr, 8, 4);
            o.write(box("moov", box("mvhd", mvhd), box("trak", box("tkhd", tkhd),
                    box("mdia", box("mdhd", mdhd), box("hdlr", hdlr)))));
            o.write(box("mdat", new byte[4096]));
        } else {
            o.write(label.getBytes(StandardCharsets.UTF_8));
            o.write(new byte[4096]);
        }
        return o.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int size = 8;
        for (byte[] p : parts) size += p.length;
        byte[] head = new byte[8];
        putInt(head, 0, size);
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, head, 4, 4);
        o.write(head, 0, 8);
        for (byte[] p : parts) o.write(p, 0, p.length);
        return o.toByteArray();
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
