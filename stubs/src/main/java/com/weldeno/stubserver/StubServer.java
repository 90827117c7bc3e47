/*
 * Stand-in for the SDK's backends (passport, wap, pay, live, channel) on 127.0.0.1: one HTTP server
 * (the JDK's com.sun.net.httpserver) that the SDK reaches when the system property "weldeno.server"
 * names it; every fixed host maps to its root with the path kept (no two hosts share a path).
 * It keeps accounts, tokens, orders (created unpaid), wallets, coupons, SMS codes and every request
 * received (bury events, launch stats, heartbeats, crash reports...) in memory and answers
 * {"code","msg","data"} from that state. The SDK's signed requests carry one form field "data":
 * URL-safe Base64 without padding of the params' UTF-8 JSON; plain forms, queries and JSON bodies
 * are read as they are. Start: StubServer.main [port] (port 0 or none: a free one).
 */
package com.weldeno.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    /** The system property the SDK reads the server from. */
    public static final String PROPERTY = "weldeno.server";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String APK_PATH = "files/update.apk";
    private static final int[] DEFAULT_PAY_TYPES = {20, 24, 2, 25, 22};

    public static class Account {
        public final String name, userId;
        public String password, token, autoToken, phone, realName, idCard, payPassword;
        public int chb, silver, digitalCents;
        public boolean visitor, generated, giftTaken, digitalWallet, digitalSigned;
        public long playedSeconds;
        public final List<Coupon> coupons = new ArrayList<>();

        Account(String name, String userId, String password) {
            this.name = name;
            this.userId = userId;
            this.password = password;
        }
    }

    public static class Coupon {
        public String code, name, payTypes = "";
        public int limitCents, amountCents;
        public long expires;
        public boolean used;
    }

    public static class Order {
        public final String orderNo, user, gameOrderNo;
        public final Map<String, String> params;
        public int payType, cents, couponCents;
        public String coupon, status = "unpaid";

        Order(String orderNo, String user, String gameOrderNo, Map<String, String> params) {
            this.orderNo = orderNo;
            this.user = user;
            this.gameOrderNo = gameOrderNo;
            this.params = params;
        }
    }

    public static class Received {
        public final String path;
        public final Map<String, String> params;

        Received(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object answer(Map<String, String> p) throws JSONException;
    }

    /** Server switches sent by sdk/init, sdk/pushInit and the login answers; a test may change them. */
    public final Map<String, Object> conf = new HashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Received> received = new ArrayList<>();
    /** Codes sent by SMS, by phone number (or digital wallet request number). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Upstream SMS texts that reached the gateway, with the phone that sent each. */
    public final Map<String, String> smsTexts = new HashMap<>();
    /** One-key login tokens the carrier handed out, with their phone number. */
    public final Map<String, String> oneKeyTokens = new HashMap<>();
    /** The account of the last login: requests that name no account act for it. */
    public Account current;

    private final Map<String, Handler> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final int port;
    private HttpServer server;
    private ExecutorService pool;
    private String base;
    private Account visitor;
    private int serial;
    private byte[] apk;
    private float apkVersion;
    private boolean apkForced;
    private String apkNotes;

    public StubServer() {
        this(0);
    }

    public StubServer(int port) {
        this.port = port;
        Object[] defaults = {"login_plan", 0, "login_plan_sub", 0, "sms_number", "", "guest_login", 0,
                "float_ball", 0, "reg_auth_dialog", 0, "flowball_frequent", 120, "reach_frequent", 60,
                "launch_count", 3, "showAuthTip", 0, "auth_login", 0, "auth_pay", 0, "auth_duration", 0,
                "login_bound_count", 0};
        for (int i = 0; i < defaults.length; i += 2) conf.put((String) defaults[i], defaults[i + 1]);
        routes();
    }

    private void routes() {
        // app start, init, analytics, crash reports: each request is also kept in received
        on("sdk/init", this::init);
        on("sdk/pushInit", p -> obj("flowball_frequent", conf.get("flowball_frequent"), "reach_frequent", conf.get("reach_frequent")));
        on("stat/buryReport", p -> {
            new JSONObject(need(p, "content"));
            return obj("launch_count", conf.get("launch_count"));
        });
        on("stat/buryData", p -> null);
        on("stat/eventLog", p -> obj("et", need(p, "et")));
        on("sdk/updateException", p -> {
            new JSONObject(need(p, "d"));
            return null;
        });
        // accounts
        on("register/fastReg", p -> obj("username", freeName("ch"), "passwd", newPassword()));
        on("register/normalReg", this::register);
        on("login/normalLogin", this::normalLogin);
        on("login/autoLogin", this::autoLogin);
        on("register/visitor", this::visitor);
        on("passwd/modifyPwd", this::modifyPassword);
        on("register/authCode", p -> obj("mobile", sendCode(phone(p, "un"))));
        on("register/verifyCode", this::verifyCode);
        on("register/msgFastReg", p -> {
            String phone = smsTexts.remove(need(p, "mt"));
            if (phone == null) throw new Fail(302, "短信尚未送达，请稍后再试");
            return phoneLogin(phone);
        });
        on("flash/login", p -> phoneLogin(carrierPhone(p)));
        on("flash/bindMobile", p -> {
            user(p).phone = carrierPhone(p);
            return null;
        });
        on("login/thirdLogin", this::thirdLogin);
        on("user/bindAuthCode", p -> {
            user(p);
            sendCode(phone(p, "bm"));
            return null;
        });
        on("user/bindVerifyCode", p -> {
            Account a = user(p);
            String phone = phone(p, "bm");
            checkCode(phone, p.get("ac"));
            a.phone = phone;
            return null;
        });
        on("sdk/inviteRegister", p -> obj("invite_code", need(p, "invite_code"), "username", user(p).name));
        on("wz/inviteRegister", p -> obj("invite_code", need(p, "invite_code"), "username", user(p).name));
        on("smrz/identity", this::identity);
        on("sdk/enterGame", this::enterGame);
        on("sdk/updateRole", p -> obj("username", user(p).name));
        on("stat/gameHeart", this::heart);
        on("pay/payTypeCoupon", this::payTypeCoupon);
        // pay
        on("user/walletInfo", p -> {
            Account a = user(p);
            return obj("chb", String.valueOf(a.chb), "silver", String.valueOf(a.silver), "chd", "0");
        });
        on("pay/orderInfo", p -> order(p, need(p, "co")));
        on("sdkact/cardOrder", p -> order(p, "card:" + need(p, "mid") + ":" + need(p, "rwi")));
        on("chb/payment", p -> payWithBalance(p, "nc"));
        on("silver/payment", p -> payWithBalance(p, "ns"));
        on("pay/couponList", this::couponList);
        on("user/setpayPasswd", p -> {
            user(p).payPassword = matching(p, "ppw", "\\d{6}", "支付密码须为6位数字");
            return null;
        });
        on("tenpay/orderstatus", this::orderStatus);
        on("paynow/orderStatus", this::orderStatus);
        on("account/identityInfo", p -> obj("authStatus", user(p).idCard != null ? "1" : "0"));
        on("digitalwallet/quickApply", this::digitalApply);
        on("digitalwallet/quickSign", p -> {
            Account a = user(p);
            checkCode(need(p, "mer_msg_tran_no"), p.get("sign_msg_text"));
            a.digitalSigned = true;
            return null;
        });
        on("digitalwallet/quickPay", this::digitalPay);
        // channel layer
        on("test/pay", this::channelPay);
    }

    private void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool = Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    /** A newer game version for sdk/init to offer; its APK is served at files/update.apk. */
    public synchronized void publishUpdate(float versionCode, boolean force, String notes, byte[] apk) {
        this.apkVersion = versionCode;
        this.apkForced = force;
        this.apkNotes = notes;
        this.apk = apk;
    }

    /** The gateway got an upstream SMS: register/msgFastReg with this text logs the phone in. */
    public synchronized void smsReceived(String phone, String text) {
        smsTexts.put(text, phone);
    }

    /** The carrier's one-key token for a phone, as the one-key SDK would get it. */
    public synchronized String oneKeyToken(String phone) {
        String token = hex(16);
        oneKeyTokens.put(token, phone);
        return token;
    }

    public synchronized List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        for (Received r : received) if (r.path.equals(path)) list.add(r);
        return list;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.equals(APK_PATH)) {
                sendFile(ex);
                return;
            }
            JSONObject reply;
            try {
                reply = answer(path, params(ex));
            } catch (JSONException | IllegalArgumentException e) {
                reply = obj("code", 400, "msg", "请求无法解析: " + e.getMessage());
            }
            send(ex, routes.containsKey(path) ? 200 : 404, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    synchronized JSONObject answer(String path, Map<String, String> params) {
        received.add(new Received(path, params));
        Handler handler = routes.get(path);
        try {
            if (handler == null) throw new Fail(404, "no such endpoint: " + path);
            Object data = handler.answer(params);
            return obj("code", 200, "msg", "success", "data", data == null ? new JSONObject() : data);
        } catch (Fail e) {
            return obj("code", e.code, "msg", e.getMessage());
        } catch (JSONException | NumberFormatException e) {
            return obj("code", 400, "msg", "参数错误: " + e.getMessage());
        }
    }

    private void sendFile(HttpExchange ex) throws IOException {
        byte[] file;
        synchronized (this) {
            file = apk;
        }
        if (file == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (from > 0 && from < file.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        } else {
            from = 0;
        }
        byte[] part = new byte[file.length - from];
        System.arraycopy(file, from, part, 0, part.length);
        send(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive", part);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query, form or JSON params; a signed request's "data" field is decoded into its params. */
    static Map<String, String> params(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        String body = new String(bytes.toByteArray(), UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            json(body, p);
        } else {
            form(body, p);
        }
        String data = p.remove("data");
        if (data != null) json(new String(Base64.getUrlDecoder().decode(data), UTF_8), p);
        p.remove("");
        return p;
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void json(String text, Map<String, String> p) throws JSONException {
        if (text.trim().isEmpty()) return;
        JSONObject json = new JSONObject(text);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            p.put(key, json.isNull(key) ? "" : String.valueOf(json.get(key)));
        }
    }

    // ---- init ----

    private Object init(Map<String, String> p) throws JSONException {
        JSONObject data = obj("login_plan", conf.get("login_plan"), "login_plan_sub", conf.get("login_plan_sub"),
                "sms_number", conf.get("sms_number"), "guest_login", conf.get("guest_login"),
                "reg_name", freeName("ch"), "float_ball", conf.get("float_ball"),
                "reg_auth_dialog", conf.get("reg_auth_dialog"));
        if (apk != null) {
            data.put("apk_url", base + "/" + APK_PATH).put("version_code", (double) apkVersion)
                    .put("force_update", apkForced ? 1 : 0).put("version_state", apkNotes).put("file_size", apk.length);
        }
        return data;
    }

    // ---- accounts ----

    private Account find(String name) {
        Account a = accounts.get(name);
        if (a == null && name != null) {
            for (Account b : accounts.values()) if (name.equals(b.phone)) return b;
        }
        return a;
    }

    /** The account a request acts for: the one "un" names, else the last login. */
    private Account user(Map<String, String> p) {
        String name = p.get("un");
        Account a = name == null || name.isEmpty() ? current : find(name);
        if (a == null) throw new Fail(401, "登录已失效，请重新登录");
        return a;
    }

    private Account create(String name, String password, boolean generated) {
        Account a = new Account(name, String.valueOf(100000 + accounts.size() + 1), password);
        a.generated = generated;
        a.autoToken = hex(16);
        Coupon c = new Coupon();
        c.code = "CP" + next();
        c.name = "新用户抵扣券";
        c.limitCents = 600;
        c.amountCents = 100;
        c.expires = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        a.coupons.add(c);
        accounts.put(name, a);
        return a;
    }

    private JSONObject login(Account a, boolean isNew) throws JSONException {
        current = a;
        a.token = hex(16);
        boolean authed = a.idCard != null;
        JSONObject identity = obj("authStatus", authed ? 1 : 0, "isUnderAge", underAge(a),
                "showAuthTip", authed ? 0 : conf.get("showAuthTip"), "lastLoginDuration", 0,
                "totalLoginDuration", a.playedSeconds, "totalLoginDuration2", a.playedSeconds,
                "totalLoginDuration3", "20:00", "totalLoginDuration4", "21:00",
                "authSwitch", obj("login", conf.get("auth_login"), "pay", conf.get("auth_pay"), "loginDuration", conf.get("auth_duration")).toString());
        int boundCount = (Integer) conf.get("login_bound_count");
        return obj("userid", a.userId, "username", a.name, "token", a.token, "auto_token", a.autoToken,
                "passwd", a.password, "true_passwd", a.generated && (isNew || a.visitor) ? a.password : "",
                "is_bind_mobile", a.phone != null ? "1" : "0", "float_win", "", "float_wz", "0",
                "login_bound", a.phone == null && boundCount > 0 ? "1" : "0", "login_bound_count", String.valueOf(boundCount),
                "new_user", isNew ? "1" : "0", "identity", identity.toString());
    }

    private Object register(Map<String, String> p) throws JSONException {
        String name = matching(p, "un", "[A-Za-z0-9_]{5,12}", "账号须为5-12位字母、数字或下划线");
        String password = matching(p, "pw", "\\S{6,16}", "密码须为6-16位");
        if (find(name) != null) throw new Fail(409, "该账号已被注册");
        return login(create(name, password, false), true);
    }

    private Object normalLogin(Map<String, String> p) throws JSONException {
        Account a = find(need(p, "un"));
        if (a == null) throw new Fail(404, "账号不存在");
        if (!a.password.equals(p.get("pw"))) throw new Fail(403, "密码错误");
        return login(a, false);
    }

    private Object autoLogin(Map<String, String> p) throws JSONException {
        Account a = find(need(p, "un"));
        if (a == null || !a.autoToken.equals(p.get("at"))) throw new Fail(403, "登录已过期，请重新输入密码");
        return login(a, false);
    }

    private Object visitor(Map<String, String> p) throws JSONException {
        boolean isNew = visitor == null;
        if (isNew) {
            visitor = create(freeName("yk"), newPassword(), true);
            visitor.visitor = true;
        }
        return login(visitor, isNew).put("is_reg", isNew ? "1" : "0");
    }

    private Object modifyPassword(Map<String, String> p) throws JSONException {
        Account a = user(p);
        if (!a.password.equals(p.get("pw"))) throw new Fail(403, "原密码错误");
        a.password = matching(p, "npw", "\\S{6,16}", "新密码须为6-16位");
        a.generated = false;
        return obj("passwd", a.password);
    }

    private Object verifyCode(Map<String, String> p) throws JSONException {
        String phone = phone(p, "un");
        if (!p.getOrDefault("ui", "").contains(phone)) throw new Fail(400, "请先获取验证码");
        checkCode(phone, p.get("ac"));
        return phoneLogin(phone);
    }

    private JSONObject phoneLogin(String phone) throws JSONException {
        Account a = find(phone);
        boolean isNew = a == null;
        if (isNew) {
            a = create(phone, newPassword(), true);
            a.phone = phone;
        }
        return login(a, isNew);
    }

    private Object thirdLogin(Map<String, String> p) throws JSONException {
        String name = "tp" + need(p, "tp") + "_" + need(p, "ta");
        need(p, "tat");
        Account a = find(name);
        boolean isNew = a == null;
        if (isNew) a = create(name, newPassword(), true);
        return login(a, isNew);
    }

    private String carrierPhone(Map<String, String> p) {
        String phone = oneKeyTokens.remove(need(p, "token"));
        if (phone == null) throw new Fail(403, "一键登录校验失败，请使用其他方式登录");
        return phone;
    }

    private String sendCode(String key) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(key, code);
        return key;
    }

    private void checkCode(String key, String code) {
        if (code == null || !code.equals(smsCodes.get(key))) throw new Fail(400, "验证码错误");
        smsCodes.remove(key);
    }

    private Object identity(Map<String, String> p) throws JSONException {
        Account a = user(p);
        String name = matching(p, "rln", "[\\u4e00-\\u9fa5·]{2,20}", "请输入正确的姓名");
        String id = matching(p, "idcd", "\\d{17}[\\dXx]", "请输入正确的身份证号");
        if (!validId(id)) throw new Fail(400, "请输入正确的身份证号");
        a.realName = name;
        a.idCard = id.toUpperCase();
        JSONObject data = obj("is_bind_mobile", a.phone != null ? 1 : 0, "is_adult", underAge(a) == 2 ? 1 : 0);
        if ("1".equals(p.get("flag"))) {
            boolean first = !a.giftTaken;
            a.giftTaken = true;
            data.put("cardno", first ? "GIFT" + hex(4).toUpperCase() : "").put("coupon", first ? 1 : 0)
                    .put("tip", first ? "" : "实名礼包已领取");
        }
        return data;
    }

    /** 0 not verified, 1 minor, 2 adult (from the birth date in the ID number). */
    private static int underAge(Account a) {
        if (a.idCard == null) return 0;
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        String birth = new SimpleDateFormat("yyyyMMdd").format(adult.getTime());
        return a.idCard.substring(6, 14).compareTo(birth) <= 0 ? 2 : 1;
    }

    private static boolean validId(String id) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private Object enterGame(Map<String, String> p) throws JSONException {
        Account a = user(p);
        boolean authed = a.idCard != null;
        return obj("authStatus", authed ? "1" : "0", "isBindMobile", a.phone != null ? "1" : "0",
                "isUnderAge", String.valueOf(underAge(a)), "showAuthTip", authed ? "0" : String.valueOf(conf.get("showAuthTip")));
    }

    private Object heart(Map<String, String> p) throws JSONException {
        Account a = user(p);
        String segment = p.get("dura_seg");
        if (segment != null && segment.matches("\\d+")) a.playedSeconds += Long.parseLong(segment);
        String first = p.get("st");
        return obj("server_time", first != null && !first.isEmpty() ? first : String.valueOf(System.currentTimeMillis() / 1000));
    }

    // ---- pay ----

    private Object payTypeCoupon(Map<String, String> p) throws JSONException {
        Account a = user(p);
        int cents = Integer.parseInt(need(p, "oa"));
        JSONArray list = new JSONArray();
        for (int type : DEFAULT_PAY_TYPES) {
            for (Coupon c : a.coupons) {
                if (usable(c, cents, type)) {
                    list.put(obj("pay_type", type, "des", "可用" + c.name, "is_recommend", 0));
                    break;
                }
            }
        }
        return list;
    }

    private static boolean usable(Coupon c, int cents, int payType) {
        return !c.used && c.expires > System.currentTimeMillis() && cents >= c.limitCents
                && (c.payTypes.isEmpty() || c.payTypes.contains("\"" + payType + "\""));
    }

    private Object couponList(Map<String, String> p) throws JSONException {
        Account a = user(p);
        int cents = Integer.parseInt(need(p, "oa"));
        JSONArray list = new JSONArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Coupon c : a.coupons) {
            if (c.used) continue;
            boolean active = cents >= c.limitCents && c.expires > System.currentTimeMillis();
            list.put(obj("use_code", c.code, "name", c.name, "limit_order_amt", "满" + yuan(c.limitCents) + "元可用",
                    "description", "充值满" + yuan(c.limitCents) + "元抵扣" + yuan(c.amountCents) + "元",
                    "err_msg", active ? "" : "订单金额未满" + yuan(c.limitCents) + "元", "active", active ? 1 : 0,
                    "use_type", "1", "use_amt", yuan(c.amountCents), "coupon_amt", c.amountCents,
                    "time", "有效期至" + day.format(new Date(c.expires)), "pay_type", c.payTypes));
        }
        return list;
    }

    private Object order(Map<String, String> p, String gameOrderNo) throws JSONException {
        Account a = user(p);
        int cents = Integer.parseInt(need(p, "oa"));
        int type = Integer.parseInt(need(p, "pt"));
        if (cents <= 0) throw new Fail(400, "订单金额错误");
        for (Order o : orders.values()) {
            if (a.name.equals(o.user) && gameOrderNo.equals(o.gameOrderNo) && "paid".equals(o.status)) {
                throw new Fail(407, "该订单已支付");
            }
        }
        if ((type == 20 || type == 24) && a.payPassword != null) {
            if (!p.containsKey("ppw")) throw new Fail(412, "请输入支付密码");
            if (!a.payPassword.equals(p.get("ppw"))) throw new Fail(413, "支付密码错误");
        }
        Order o = new Order("SDK" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", next()), a.name, gameOrderNo, p);
        o.payType = type;
        o.cents = cents;
        if (p.containsKey("cpc")) {
            Coupon c = coupon(a, p.get("cpc"));
            if (c == null || !usable(c, cents, type) || c.amountCents != Integer.parseInt(need(p, "cpa"))) {
                throw new Fail(400, "抵扣券不可用");
            }
            o.coupon = c.code;
            o.couponCents = c.amountCents;
        }
        orders.put(o.orderNo, o);
        JSONObject data = obj("sdk_orderno", o.orderNo, "pay_bound", "0", "pay_bound_count", "0", "market", "",
                "pay_status", "0", "pay_amt", yuan(Math.max(0, cents - o.couponCents)), "pay_passwd", a.payPassword != null ? "1" : "0");
        String page = base + "/pay/page?so=" + o.orderNo;
        switch (type) {
            case 2: case 35: data.put("order_info", "out_trade_no=" + o.orderNo + "&total_amount=" + yuan(cents - o.couponCents)); break;
            case 27: case 30: data.put("open_page", page).put("go_url", page + "&back=1"); break;
            case 25: case 29: data.put("token_id", "TK" + o.orderNo); break;
            case 28: data.put("token_id", "TK" + o.orderNo).put("app_id", "wx_stand_in").put("program_id", "gh_stand_in"); break;
            case 22: data.put("tn", "TN" + o.orderNo); break;
            case 36: data.put("is_digitalwallet", a.digitalWallet ? 1 : 0).put("digital_apply_url", base + "/digitalwallet/apply")
                    .put("identity_info", obj("real_name", a.realName, "id_card", a.idCard, "mobile", a.phone).toString()); break;
            default: break;
        }
        return data;
    }

    private static Coupon coupon(Account a, String code) {
        for (Coupon c : a.coupons) if (c.code.equals(code)) return c;
        return null;
    }

    /** An unpaid order of the account, by "so" (or "sdk_orderno"). */
    private Order unpaid(Account a, String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || !a.name.equals(o.user)) throw new Fail(400, "订单不存在");
        if ("paid".equals(o.status)) throw new Fail(407, "该订单已支付");
        return o;
    }

    private void markPaid(Account a, Order o) {
        o.status = "paid";
        Coupon c = o.coupon != null ? coupon(a, o.coupon) : null;
        if (c != null) c.used = true;
    }

    /** Flower coins (nc) or bound silver (ns): 10 per yuan of the order less its coupon. */
    private Object payWithBalance(Map<String, String> p, String countKey) throws JSONException {
        Account a = user(p);
        Order o = unpaid(a, need(p, "so"));
        int count = Integer.parseInt(need(p, countKey));
        if (count < Math.max(0, o.cents / 10 - o.couponCents / 10)) throw new Fail(400, "支付数量不足");
        boolean coins = countKey.equals("nc");
        if ((coins ? a.chb : a.silver) < count) throw new Fail(400, "余额不足");
        if (coins) a.chb -= count;
        else a.silver -= count;
        markPaid(a, o);
        return obj("market", "");
    }

    private Object orderStatus(Map<String, String> p) throws JSONException {
        Order o = orders.get(need(p, "so"));
        if (o == null) throw new Fail(400, "订单不存在");
        if ("paid".equals(o.status)) return obj("sdk_orderno", o.orderNo);
        throw "failed".equals(o.status) ? new Fail(256, "支付失败") : new Fail(201, "支付未完成");
    }

    private Object digitalApply(Map<String, String> p) throws JSONException {
        Account a = user(p);
        need(p, "mobile_no");
        need(p, "cert_no");
        need(p, "cus_name");
        if (!a.digitalWallet) throw new Fail(455, "尚未开通数字人民币钱包");
        String no = "M" + next();
        sendCode(no);
        return obj("mer_msg_tran_no", no, "bank_serial_no", "B" + next());
    }

    private Object digitalPay(Map<String, String> p) throws JSONException {
        Account a = user(p);
        Order o = unpaid(a, need(p, "sdk_orderno"));
        if (!a.digitalWallet || !a.digitalSigned) throw new Fail(455, "尚未开通数字人民币钱包");
        int due = Math.max(0, o.cents - o.couponCents);
        if (a.digitalCents < due) throw new Fail(400, "数字人民币钱包余额不足");
        a.digitalCents -= due;
        markPaid(a, o);
        return null;
    }

    // ---- channel layer ----

    private Object channelPay(Map<String, String> p) {
        String no = need(p, "msdkOrderNo");
        if (!(Double.parseDouble(need(p, "price")) > 0)) throw new Fail(400, "价格错误");
        if (orders.containsKey(no)) throw new Fail(409, "订单号重复");
        Order o = new Order(no, current != null ? current.name : null, no, p);
        o.cents = (int) Math.round(Double.parseDouble(p.get("price")) * (p.get("price").contains(".") ? 100 : 1));
        orders.put(no, o);
        return null;
    }

    // ---- helpers ----

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) throw new Fail(400, "缺少参数 " + key);
        return value;
    }

    private static String matching(Map<String, String> p, String key, String regex, String msg) {
        String value = p.get(key);
        if (value == null || !value.matches(regex)) throw new Fail(400, msg);
        return value;
    }

    private static String phone(Map<String, String> p, String key) {
        return matching(p, key, "1\\d{10}", "请输入正确的手机号");
    }

    private String freeName(String prefix) {
        String name;
        do {
            name = prefix + (100000 + random.nextInt(900000));
        } while (find(name) != null);
        return name;
    }

    private String newPassword() {
        return hex(4);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private int next() {
        return ++serial;
    }

    private static String yuan(int cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%.2f", cents / 100.0);
    }

    static JSONObject obj(Object... kv) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) json.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String base = server.start();
        System.out.println("Stand-in server at " + base + "  (point the SDK at it with -D" + PROPERTY + "=" + base + ")");
    }
}
