/*
 * Stand-in for the SDK's backends (passport, wap, pay, live, channel) on 127.0.0.1: one HTTP server
 * (the JDK's com.sun.net.httpserver) that the SDK reaches when the system property "weldeno.server"
 * names it; every fixed host maps to its root with the path kept (no two hosts share a path).
 * It keeps accounts, tokens, orders (created unpaid), wallets, coupons, SMS codes, invites,
 * promotions, the live rooms, users and gifts, and every request received (bury events, launch
 * stats, heartbeats, clicks, crash reports...) in memory and answers {"code","msg","data"} from that
 * state (success is code 200, on the live paths "ingame/..." code 0). The SDK's signed requests
 * carry one form field "data": URL-safe Base64 without padding of the params' UTF-8 JSON; plain
 * forms, queries and JSON bodies are read as they are; the live SDK's "token" header names its user.
 * Start: StubServer.main [port] (port 0 or none: a free one).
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
    private static final String TOKEN_HEADER = "@token";
    private static final String METHOD = "@method";
    private static final int[] VIP_EXP = {0, 6, 30, 100, 500, 1000, 5000};
    private static final int[] DEFAULT_PAY_TYPES = {20, 24, 2, 25, 22};

    public static class Account {
        public final String name, userId;
        public String password, token, autoToken, phone, realName, idCard, payPassword, invitedBy, wzInvitedBy;
        public int chb, silver, digitalCents;
        public boolean visitor, generated, giftTaken, digitalWallet, digitalSigned;
        public long playedSeconds;
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<String> closedPromotions = new ArrayList<>();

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

    public static class LiveUser {
        public final String account, token;
        public final int userId;
        public String nickname, avatar = "";
        public int coins, renamesLeft = 1;
        public long mutedUntil;
        public final Map<String, Integer> freeGifts = new HashMap<>();
        public final List<String> follows = new ArrayList<>();

        LiveUser(String account, int userId, String token) {
            this.account = account;
            this.userId = userId;
            this.token = token;
            this.nickname = account;
        }
    }

    public static class Room {
        public final String id, title, anchorId, anchorName;
        public int status = 1, watchers, fans, fire;
        public final Map<Integer, Integer> contributions = new LinkedHashMap<>();
        public final List<JSONObject> history = new ArrayList<>();

        public Room(String id, String title, String anchorId, String anchorName) {
            this.id = id;
            this.title = title;
            this.anchorId = anchorId;
            this.anchorName = anchorName;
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

    /** Server switches sent by sdk/init, sdk/pushInit, the login and enterGame answers; a test may change them. */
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
    /** Promotions sdk/promote hands out (items as the SDK reads them: promote_mode, id, log_id, promote_link...). */
    public final List<JSONObject> promotions = new ArrayList<>();
    public final Map<String, LiveUser> liveUsers = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** The live gift shelf: goods_sn, name, shop_price (coins), type, mapping. */
    public final List<JSONObject> gifts = new ArrayList<>();
    /** The user-centre menus (items as the SDK reads them: id, title, link, open_type, is_red...); none: the SDK's own. */
    public final List<JSONObject> menus = new ArrayList<>();
    /** Pictures (promotion images, avatars...) served as they are at files/<name>. */
    public final Map<String, byte[]> pictures = new HashMap<>();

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
                "login_bound_count", 0, "pay_bound_count", 0, "flowball_switch", "0", "flowball_msg", 0, "live_free_gifts", 5,
                "logout_ad_img", "", "logout_ad_link", "", "pay_list", "",
                // anti-addiction: a minor's daily seconds and hours, an unverified player's trial seconds,
                // the real-name web page (none: the SDK's own form)
                "minor_seconds", 5400, "minor_from", "20:00", "minor_until", "21:00", "trial_seconds", 3600,
                "identity_act_url", ""};
        for (int i = 0; i < defaults.length; i += 2) conf.put((String) defaults[i], defaults[i + 1]);
        // the live settings enterGame hands over ("live_data"); remove "live" for a game without live
        conf.put("live", obj("app_key", "live-app-key", "app_secret", "live-app-secret", "game_id", "", "live_channel", "",
                "pop_live_now", 0, "show_live_icon", 0, "show_live_menu", 0, "pay_url", ""));
        for (String[] r : new String[][]{{"1001", "一起来打怪", "9001", "小鹿主播"}, {"1002", "新区开服福利", "9002", "阿木"}}) {
            Room room = new Room(r[0], r[1], r[2], r[3]);
            room.history.add(obj("text", "欢迎来到" + r[3] + "的直播间", "type", "message", "user_info", obj("user_id", r[2], "nickname", r[3])));
            rooms.put(room.id, room);
        }
        gifts.add(obj("goods_sn", "g1", "name", "荧光棒", "shop_price", 10, "type", 1, "mapping", ""));
        gifts.add(obj("goods_sn", "g2", "name", "骏马", "shop_price", 520, "type", 3, "mapping", "horse"));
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
        on("login/userLogout", p -> {
            Account a = user(p);
            a.token = null;
            if (a == current) current = null;
            return null;
        });
        on("login/adLogout", p -> {
            user(p);
            return obj("img_url", conf.get("logout_ad_img"), "img_link", conf.get("logout_ad_link"));
        });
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
        on("sdk/inviteRegister", p -> {
            Account a = user(p);
            a.invitedBy = inviter(a, p);
            return null;
        });
        on("wz/inviteRegister", p -> {
            Account a = user(p);
            a.wzInvitedBy = inviter(a, p);
            return null;
        });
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
        // user centre, promotions, clicks (clicks and stats answer nothing but are kept in received)
        on("sdk/userCenter", this::userCenter);
        on("sdk/promote", this::promote);
        on("sdk/promote_show", p -> obj("log_id", need(p, "log_id")));
        on("sdk/promote_close", p -> {
            user(p).closedPromotions.add(need(p, "log_id"));
            return null;
        });
        for (String path : new String[]{"sdk/promote_click", "sdk/reachClick", "sdk/reddot", "stat/menuClick",
                "stat/clickBall", "stat/hideBall", "game/infoNotify", "stat/liveData"}) {
            on(path, p -> null);
        }
        on("sdk/flowballSwitch", p -> obj("is_open", conf.get("flowball_switch")));
        on("sdk/inviteList", this::inviteList);
        on("wz/inviteList", p -> {
            Account a = user(p);
            JSONArray list = new JSONArray();
            for (Account b : accounts.values()) {
                if (a.userId.equals(b.wzInvitedBy)) list.put(obj("username", b.name, "status", b.idCard != null ? "1" : "0", "face", ""));
            }
            return list;
        });
        // live
        on("ingame/v1.2/api/game/init", this::liveInit);
        on("ingame/v1.1/api/game/livelist", this::liveList);
        on("ingame/v1.1/api/room/enter", p -> {
            LiveUser u = liveUser(p);
            room(p, "room_id").watchers++;
            return obj("imUserInfo", obj("uid", u.userId, "token", u.token), "prohibitInfo", gossip(u));
        });
        on("ingame/v1.1/api/room/leave", p -> {
            liveUser(p);
            Room room = room(p, "room_id");
            room.watchers = Math.max(0, room.watchers - 1);
            return null;
        });
        on("ingame/v1.1/api/room/index", p -> roomJson(room(p, "id")));
        on("ingame/v1.1/api/anchor/info", this::anchorInfo);
        on("ingame/v1.1/api/live/mutevalid", p -> gossip(liveUser(p)));
        on("ingame/v1.1/api/im/history", p -> {
            List<JSONObject> history = room(p, "room_id").history;
            int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : 10;
            return obj("items", new JSONArray(history.subList(Math.max(0, history.size() - limit), history.size())));
        });
        on("ingame/v1.1/api/goods/giftslist", p -> {
            LiveUser u = liveUser(p);
            JSONArray items = new JSONArray();
            for (JSONObject g : gifts) {
                items.put(new JSONObject(g.toString()).put("goods_img", "").put("free_number", free(u, g.getString("goods_sn"))));
            }
            return obj("user_info", liveUserJson(u), "items", items);
        });
        on("ingame/v1.1/api/goods/giveanchor", p -> giveGift(p, true));
        on("ingame/v1.1/api/goods/quicksend", p -> giveGift(p, false));
        on("ingame/v1.1/api/fire/rank", this::fireRank);
        on("ingame/v1.1/api/report/reportadd", p -> {
            liveUser(p);
            anchorRoom(need(p, "anchor_user_id"));
            matching(p, "type", "[1-4]", "举报类型错误");
            return null;
        });
        on("ingame/v1.1/api/user/info", this::liveRename);
        on("ingame/v1.1/api/game/attentionadd", this::follow);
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

    /** An account registered with this name and password (as register/normalReg makes one). */
    public synchronized Account register(String name, String password) {
        return create(name, password, false);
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
            byte[] picture = path.startsWith("files/") ? pictures.get(path.substring(6)) : null;
            if (picture != null) {
                send(ex, 200, "image/png", picture);
                return;
            }
            JSONObject reply;
            try {
                Map<String, String> params = params(ex);
                String token = ex.getRequestHeaders().getFirst("token");
                if (token != null) params.put(TOKEN_HEADER, token);
                params.put(METHOD, ex.getRequestMethod());
                reply = answer(path, params);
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
            return obj("code", path.startsWith("ingame/") ? 0 : 200, "msg", "success", "data", data == null ? new JSONObject() : data);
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
                "showAuthTip", authed ? 0 : conf.get("showAuthTip"), "lastLoginDuration", a.playedSeconds,
                "totalLoginDuration", conf.get("minor_seconds"), "totalLoginDuration2", conf.get("trial_seconds"),
                "totalLoginDuration3", conf.get("minor_from"), "totalLoginDuration4", conf.get("minor_until"),
                "authSwitch", obj("login", conf.get("auth_login"), "pay", conf.get("auth_pay"), "loginDuration", conf.get("auth_duration")).toString());
        int boundCount = (Integer) conf.get("login_bound_count");
        String actUrl = (String) conf.get("identity_act_url");
        return obj("userid", a.userId, "username", a.name, "token", a.token, "auto_token", a.autoToken,
                "passwd", a.password, "true_passwd", a.generated && (isNew || a.visitor) ? a.password : "",
                "is_bind_mobile", a.phone != null ? "1" : "0", "float_win", "", "float_wz", "0",
                "login_bound", a.phone == null && boundCount > 0 ? "1" : "0", "login_bound_count", String.valueOf(boundCount),
                "new_user", isNew ? "1" : "0", "identity", identity.toString(),
                "identityActConf", obj("identyActSwitch", actUrl.isEmpty() ? 0 : 1, "identyActUrl", actUrl).toString());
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

    /** Whether the account's ID number gives a birth date less than this many years ago. */
    private static boolean bornAfter(Account a, int years) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        return a.idCard.substring(6, 14).compareTo(new SimpleDateFormat("yyyyMMdd").format(date.getTime())) > 0;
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
                "isUnderAge", String.valueOf(underAge(a)), "showAuthTip", authed ? "0" : String.valueOf(conf.get("showAuthTip")),
                "live_data", conf.containsKey("live") ? conf.get("live").toString() : "", "pay_list", conf.get("pay_list"));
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
        int limit = underAge(a) != 1 ? Integer.MAX_VALUE : bornAfter(a, 8) ? 0 : bornAfter(a, 16) ? 5000 : 10000;
        if (cents > limit) throw new Fail(220, "您未满18周岁，单笔充值不得超过" + yuan(limit) + "元");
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
        int boundCount = (Integer) conf.get("pay_bound_count");
        JSONObject data = obj("sdk_orderno", o.orderNo, "pay_bound", a.phone == null && boundCount > 0 ? "1" : "0",
                "pay_bound_count", String.valueOf(boundCount), "market", vipMarket(a, cents - o.couponCents),
                "pay_status", "0", "pay_amt", yuan(Math.max(0, cents - o.couponCents)), "pay_passwd", a.payPassword != null ? "1" : "0");
        String page = base + "/pay/page?so=" + o.orderNo;
        switch (type) {
            case 2: case 35: data.put("order_info", "out_trade_no=" + o.orderNo + "&total_amount=" + yuan(cents - o.couponCents)); break;
            case 27: case 30: data.put("open_page", page).put("go_url", page + "&back=1"); break;
            case 25: case 29: data.put("token_id", "TK" + o.orderNo); break;
            case 28: data.put("token_id", "TK" + o.orderNo).put("app_id", "wx_stand_in").put("program_id", "gh_stand_in"); break;
            case 22: data.put("tn", "TN" + o.orderNo); break;
            case 36: data.put("is_digitalwallet", a.digitalWallet && a.digitalSigned ? 1 : 0).put("digital_apply_url", base + "/digitalwallet/apply")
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

    /** The VIP level the account's paid orders reach with extraCents more paid. */
    private int vipLevel(Account a, int extraCents) {
        int paid = extraCents;
        for (Order o : orders.values()) if (a.name.equals(o.user) && "paid".equals(o.status)) paid += o.cents - o.couponCents;
        int level = 0;
        while (level + 1 < VIP_EXP.length && paid / 100 >= VIP_EXP[level + 1]) level++;
        return level;
    }

    /** The VIP message of a payment that lifts the account's level ({text, link}), else "". */
    private String vipMarket(Account a, int cents) {
        int level = vipLevel(a, cents);
        return level > vipLevel(a, 0) ? obj("text", "恭喜您升级为VIP" + level, "link", base + "/vip?level=" + level).toString() : "";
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
        String market = vipMarket(a, o.cents - o.couponCents);
        markPaid(a, o);
        return obj("market", market);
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

    // ---- user centre, promotions, invites ----

    private Object userCenter(Map<String, String> p) throws JSONException {
        Account a = user(p);
        int paid = 0;
        for (Order o : orders.values()) if (a.name.equals(o.user) && "paid".equals(o.status)) paid += (o.cents - o.couponCents) / 100;
        int level = 0;
        while (level + 1 < VIP_EXP.length && paid >= VIP_EXP[level + 1]) level++;
        return obj("face", "", "nickname", a.name, "vip_level", level, "is_auth_realname", a.idCard != null ? 1 : 0,
                "is_bind_mobile", a.phone != null ? 1 : 0, "vip_exp", paid, "next_exp", VIP_EXP[Math.min(level + 1, VIP_EXP.length - 1)],
                "menus", menus.isEmpty() ? "" : new JSONArray(menus).toString());
    }

    private Object promote(Map<String, String> p) throws JSONException {
        Account a = user(p);
        JSONArray list = new JSONArray();
        for (JSONObject item : promotions) {
            if (!a.closedPromotions.contains(item.optString("log_id"))) list.put(item);
        }
        int coupons = 0;
        for (Coupon c : a.coupons) if (!c.used) coupons++;
        JSONObject answer = obj("list", list, "menus", new JSONArray(menus), "reddot", obj("walltMsg", coupons > 0 ? 1 : 0, "systemMsg", 0, "serviceMsg", 0,
                "flowballMsg", conf.get("flowball_msg")));
        // a task award waiting for the user: {task_award, task_award_count (shows a day), des, menu_id}
        return conf.containsKey("task_notify") ? answer.put("notify", conf.get("task_notify")) : answer;
    }

    /** The inviter's userid is the invite code. */
    private String inviter(Account a, Map<String, String> p) {
        String code = need(p, "invite_code");
        for (Account b : accounts.values()) if (b.userId.equals(code) && b != a) return code;
        throw new Fail(400, "邀请码无效");
    }

    private Object inviteList(Map<String, String> p) throws JSONException {
        Account a = user(p);
        JSONArray list = new JSONArray();
        int twice = 0;
        for (Account b : accounts.values()) {
            if (!a.userId.equals(b.invitedBy)) continue;
            int theirs = 0;
            for (Account c : accounts.values()) if (b.userId.equals(c.invitedBy)) theirs++;
            twice += theirs;
            list.put(obj("nickname", b.name, "twice_invite", theirs, "face", ""));
        }
        return obj("invite_num", list.length(), "twice_invite_num", twice, "list", list);
    }

    // ---- live ----

    private Object liveInit(Map<String, String> p) throws JSONException {
        JSONObject live = (JSONObject) conf.get("live");
        if (live == null || !live.optString("app_key").equals(p.get("app_key"))) throw new Fail(403, "直播应用未开通");
        String account = new JSONObject(new String(Base64.getUrlDecoder().decode(need(p, "token_data")), UTF_8)).getString("user_id");
        LiveUser u = null;
        for (LiveUser v : liveUsers.values()) if (v.account.equals(account)) u = v;
        if (u == null) {
            u = new LiveUser(account, 500001 + liveUsers.size(), hex(16));
            u.freeGifts.put("g1", (Integer) conf.get("live_free_gifts"));
            liveUsers.put(u.token, u);
        }
        return obj("token", u.token, "userInfo", liveUserJson(u), "imUserInfo", obj("uid", u.userId, "token", u.token, "port", 0),
                "links", obj("audio_play_url", base + "/live/audio"), "intermodal", 1);
    }

    private LiveUser liveUser(Map<String, String> p) {
        LiveUser u = liveUsers.get(p.get(TOKEN_HEADER));
        if (u == null) throw new Fail(401, "请先登录直播");
        return u;
    }

    private JSONObject liveUserJson(LiveUser u) {
        return obj("user_id", String.valueOf(u.userId), "app_id", "stand-in", "nickname", u.nickname, "avatar", u.avatar,
                "u_coin", u.coins, "modify_nickname_time", u.renamesLeft);
    }

    private Room room(Map<String, String> p, String key) {
        Room room = rooms.get(need(p, key));
        if (room == null) throw new Fail(404, "直播间不存在");
        return room;
    }

    private Room anchorRoom(String anchorId) {
        for (Room room : rooms.values()) if (room.anchorId.equals(anchorId)) return room;
        throw new Fail(404, "主播不存在");
    }

    private JSONObject roomJson(Room room) throws JSONException {
        return obj("room_id", room.id, "room_title", room.title, "nickname", room.anchorName, "avatar", "",
                "anchor_user_id", room.anchorId, "status", room.status, "cover", "", "cover_thumbnail", "", "watch_num", room.watchers,
                "playback", new JSONArray().put(obj("label", "高清", "url", base + "/live/" + room.id + ".flv"))
                        .put(obj("label", "audio", "url", base + "/live/" + room.id + ".aac")));
    }

    private Object liveList(Map<String, String> p) throws JSONException {
        liveUser(p);
        String keyword = p.getOrDefault("keyword", "");
        int page = Integer.parseInt(p.getOrDefault("page_no", "1")), size = Integer.parseInt(p.getOrDefault("page_size", "20"));
        List<Room> found = new ArrayList<>();
        for (Room room : rooms.values()) if (room.title.contains(keyword) || room.anchorName.contains(keyword)) found.add(room);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(found.size(), page * size); i++) list.put(roomJson(found.get(i)));
        return list;
    }

    private Object anchorInfo(Map<String, String> p) throws JSONException {
        LiveUser u = liveUser(p);
        Room room = anchorRoom(need(p, "anchor_user_id"));
        int rank = 1;
        for (Room other : rooms.values()) if (other.fire > room.fire) rank++;
        return obj("avatar", "", "nickname", room.anchorName, "fans_num", room.fans, "hits", room.watchers,
                "liked", u.follows.contains(room.anchorId), "ranks", rank, "fire_val", room.fire,
                "description", room.title, "watch_num", room.watchers);
    }

    private static JSONObject gossip(LiveUser u) {
        long left = Math.max(0, (u.mutedUntil - System.currentTimeMillis()) / 1000);
        return obj("is_prohibit", left > 0, "prohibit_time", left);
    }

    private static int free(LiveUser u, String goodsSn) {
        Integer n = u.freeGifts.get(goodsSn);
        return n == null ? 0 : n;
    }

    /** Gives a gift from the free ones (giveanchor) or buys it with the user's coins (quicksend). */
    private Object giveGift(Map<String, String> p, boolean fromFree) throws JSONException {
        LiveUser u = liveUser(p);
        Room room = room(p, "room_id");
        if (!room.anchorId.equals(need(p, "anchor_user_id"))) throw new Fail(400, "主播不在该直播间");
        int count = Integer.parseInt(p.getOrDefault("goods_number", "1"));
        JSONObject gift = null;
        for (JSONObject g : gifts) if (g.getString("goods_sn").equals(need(p, "goods_sn"))) gift = g;
        if (gift == null || count < 1) throw new Fail(400, "礼物不存在");
        int points = gift.getInt("shop_price") * count;
        if (fromFree) {
            if (free(u, gift.getString("goods_sn")) < count) throw new Fail(400, "免费礼物数量不足");
            u.freeGifts.put(gift.getString("goods_sn"), free(u, gift.getString("goods_sn")) - count);
        } else {
            if (u.coins < points) throw new Fail(402, "余额不足，请先充值");
            u.coins -= points;
        }
        room.fire += points;
        Integer before = room.contributions.get(u.userId);
        room.contributions.put(u.userId, (before == null ? 0 : before) + points);
        room.history.add(obj("text", "送出 " + gift.getString("name") + " x" + count, "type", "gift",
                "user_info", obj("user_id", String.valueOf(u.userId), "nickname", u.nickname)));
        return obj("user_info", liveUserJson(u), "add_point", points,
                "user_goods_info", new JSONObject(gift.toString()).put("free_number", free(u, gift.getString("goods_sn"))));
    }

    private Object fireRank(Map<String, String> p) throws JSONException {
        LiveUser u = liveUser(p);
        Room room = anchorRoom(need(p, "anchor_user_id"));
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(room.contributions.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
        JSONArray rank = new JSONArray();
        JSONObject own = obj("rank", 0, "user_id", String.valueOf(u.userId), "avatar", u.avatar, "nickname", u.nickname, "level", 0, "contribute", 0);
        for (int i = 0; i < sorted.size(); i++) {
            LiveUser v = null;
            for (LiveUser w : liveUsers.values()) if (w.userId == sorted.get(i).getKey()) v = w;
            JSONObject row = obj("rank", i + 1, "user_id", String.valueOf(v.userId), "avatar", v.avatar, "nickname", v.nickname,
                    "level", 0, "contribute", sorted.get(i).getValue());
            if (i < limit) rank.put(row);
            if (v == u) own = row;
        }
        return obj("own", own, "rank", rank);
    }

    /** POST follows the room's anchor, DELETE cancels the follow. */
    private Object follow(Map<String, String> p) {
        LiveUser u = liveUser(p);
        Room room = room(p, "room_id");
        if (!room.anchorId.equals(need(p, "account"))) throw new Fail(400, "主播不在该直播间");
        boolean add = !"DELETE".equals(p.get(METHOD));
        if (add != u.follows.contains(room.anchorId)) {
            if (add) u.follows.add(room.anchorId);
            else u.follows.remove(room.anchorId);
            room.fans += add ? 1 : -1;
        }
        return null;
    }

    private Object liveRename(Map<String, String> p) throws JSONException {
        LiveUser u = liveUser(p);
        String nickname = need(p, "nickname");
        if (nickname.codePointCount(0, nickname.length()) != nickname.length()) {
            throw new Fail(500, "Incorrect string value for column 'nickname'");
        }
        if (!nickname.equals(u.nickname)) {
            if (u.renamesLeft < 1) throw new Fail(400, "昵称修改次数已用完");
            u.renamesLeft--;
            u.nickname = nickname;
        }
        if (!p.getOrDefault("avatar", "").isEmpty()) u.avatar = p.get("avatar");
        return liveUserJson(u);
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
