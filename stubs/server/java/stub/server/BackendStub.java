/* Stand-in for the app's back end (http://mall.example/api/) and www.baidu.com: a small in-memory server. */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The back end as the app's tasks call it, and www.baidu.com, all in memory.
 * HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (key from stubs/stub.p12); the seed is
 * stubs/server/catalog.json, both read from the working directory (the project root).
 * Every /api/ answer is {"status", "msg", "result"}; the request sign is checked first (4003),
 * then the token (4001).
 */
public final class BackendStub {

    static final String CATALOG_FILE = "stubs/server/catalog.json";
    static final String KEYSTORE_FILE = "stubs/stub.p12";
    static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    static final String PUBLIC_BASE = "http://mall.example";
    static final int PAGE_SIZE = 10;
    /** JVM-wide record of the running instance, whichever class loader made it. */
    static final String RUNNING_KEY = "stub.server.BackendStub.running";

    private static BackendStub running;

    private final HttpServer http;
    private final HttpsServer https;
    private final SecureRandom random = new SecureRandom();

    // Catalog, fixed after loading.
    private final JSONObject catalog;
    private final List<Map<String, Object>> goods = new ArrayList<>();
    private final Map<String, Map<String, Object>> goodsById = new HashMap<>();
    private final Map<String, Map<String, Object>> goodsBySn = new HashMap<>();
    private final List<Map<String, Object>> weighed = new ArrayList<>();
    private final Map<String, Map<String, Object>> weighedBySn = new HashMap<>();
    private final List<Map<String, Object>> shops = new ArrayList<>();
    private final String appLog;

    // State, back to the seed on reset().
    private volatile int appVersion;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> byOpenid = new HashMap<>();
    private final Map<String, Account> byUnionid = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    /** While set, every API call answers this text page (HTTP 200) instead of JSON. */
    private volatile String plainPage;
    private int nextUserId;
    private int nextOrderId;

    static final class Account {
        String userId;
        String username;
        String mobile;
        String nickname;
        String password;
    }

    static final class Order {
        Account owner;
        Map<String, Object> json;
    }

    /** An answer other than success: its status and message. */
    static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private BackendStub() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(CATALOG_FILE)), StandardCharsets.UTF_8);
        catalog = JSON.parseObject(text, Feature.OrderedField);
        for (Object o : catalog.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            Map<String, Object> item = new LinkedHashMap<>();
            for (String key : new String[]{"goods_id", "goods_sn", "goods_name", "spu", "shop_price",
                    "market_price", "original_img"}) {
                item.put(key, g.getString(key));
            }
            goods.add(item);
            goodsById.put(g.getString("goods_id"), item);
            goodsBySn.put(g.getString("goods_sn"), item);
        }
        for (Object o : catalog.getJSONArray("weighed_goods")) {
            JSONObject w = (JSONObject) o;
            Map<String, Object> item = new LinkedHashMap<>();
            for (String key : new String[]{"goods_sn", "goods_code", "weight_price"}) {
                item.put(key, w.getString(key));
            }
            weighed.add(item);
            weighedBySn.put(w.getString("goods_sn"), item);
        }
        for (Object o : catalog.getJSONArray("shops")) {
            JSONObject s = (JSONObject) o;
            Map<String, Object> shop = new LinkedHashMap<>();
            for (String key : new String[]{"shop_id", "shop_name", "shop_address", "lat", "lng"}) {
                shop.put(key, s.getString(key));
            }
            shops.add(shop);
        }
        appLog = catalog.getJSONObject("app").getString("log");
        reset();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE_FILE))) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        HttpsServer secure;
        try {
            secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https = secure;
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        http.start();
        https.start();
    }

    /**
     * Starts the stand-in once per JVM; later calls return the running one. A copy of this class
     * from another class loader (another Robolectric sandbox) holds the ports: it is stopped first.
     */
    public static synchronized BackendStub start() {
        if (running == null) {
            Object other = System.getProperties().get(RUNNING_KEY);
            if (other != null) {
                try {
                    other.getClass().getMethod("stop").invoke(other);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("BackendStub could not stop the other copy: " + e, e);
                }
            }
            try {
                running = new BackendStub();
            } catch (Exception e) {
                throw new IllegalStateException("BackendStub could not start: " + e, e);
            }
            System.getProperties().put(RUNNING_KEY, running);
        }
        return running;
    }

    public void stop() {
        synchronized (BackendStub.class) {
            http.stop(0);
            https.stop(0);
            if (running == this) {
                running = null;
            }
            System.getProperties().remove(RUNNING_KEY, this);
        }
    }

    /** Back to the catalog's seed: accounts, no codes, sessions, bindings or orders. */
    public synchronized void reset() {
        accounts.clear();
        codes.clear();
        tokens.clear();
        byOpenid.clear();
        byUnionid.clear();
        orders.clear();
        plainPage = null;
        nextUserId = 1;
        nextOrderId = 1;
        appVersion = catalog.getJSONObject("app").getIntValue("version");
        for (Object o : catalog.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            Account account = new Account();
            account.userId = a.getString("user_id");
            account.username = a.getString("username");
            account.mobile = a.getString("mobile");
            account.nickname = a.getString("nickname");
            account.password = a.getString("password");
            accounts.add(account);
            nextUserId = Math.max(nextUserId, Integer.parseInt(account.userId) + 1);
        }
    }

    /** The version app/latest offers and serves for download (the catalog's until reset()). */
    public synchronized void setLatestVersion(int version) {
        appVersion = version;
    }

    /** Every API call answers this page (a proxy's or maintenance page) until reset(). */
    public void setPlainPage(String page) {
        plainPage = page;
    }

    /** Drops every order, as if the server had none any more. */
    public synchronized void clearOrders() {
        orders.clear();
    }

    /** The SMS code last made for this phone, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Logs in like user/login and returns the new session token, or null when refused. */
    public synchronized String loginToken(String username, String password) {
        Account account = findByUsername(username);
        if (account == null || !account.password.equals(password)) {
            return null;
        }
        return newToken(account);
    }

    /** The orders of the account with this mobile, newest first, as JSON text ("[]" if none). */
    public synchronized String ordersOf(String mobile) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).owner.mobile.equals(mobile)) {
                list.add(orders.get(i).json);
            }
        }
        return JSON.toJSONString(list, SerializerFeature.DisableCircularReferenceDetect);
    }

    /**
     * Makes an unpaid order for the account with this mobile as order/submit does: num of the
     * goods with goods_id. Returns its order_sn.
     */
    public synchronized String addOrder(String mobile, String goodsId, int num) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("goods_id", goodsId);
        line.put("goods_num", num);
        line.put("is_weight", 0);
        BigDecimal total = new BigDecimal((String) goodsById.get(goodsId).get("shop_price")).multiply(BigDecimal.valueOf(num));
        try {
            submit(findByMobile(mobile), "ali_app", total.toPlainString(), "1", JSON.toJSONString(Arrays.asList(line)));
        } catch (Refusal e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return (String) orders.get(orders.size() - 1).json.get("order_sn");
    }

    public static void main(String[] args) {
        start();
        System.out.println("BackendStub listening on http://127.0.0.1:80 and https://127.0.0.1:443"
                + " (API " + PUBLIC_BASE + "/api/, http(s)://www.baidu.com/); Ctrl-C stops it.");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            if (path.startsWith("/api/")) {
                api(ex, path.substring("/api/".length()));
            } else if (path.equals("/")) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>百度一下，你就知道</title>"
                        + "</head><body>stand-in</body></html>";
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")
                    && goodsBySn.containsKey(path.substring(5, path.length() - 4))) {
                send(ex, 200, "image/png", png());
            } else if (path.equals("/download/app-" + appVersion + ".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else {
                send(ex, 404, "text/plain;charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void api(HttpExchange ex, String method) throws IOException {
        String page = plainPage;
        if (page != null) {
            send(ex, 200, "text/plain;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, List<String>> fields = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), fields);
        decodeForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), fields);

        Map<String, Object> answer = new LinkedHashMap<>();
        int httpCode = 200;
        try {
            Object result;
            synchronized (this) {
                result = call(method, fields);
            }
            answer.put("status", 1);
            answer.put("msg", "成功");
            answer.put("result", result);
        } catch (Refusal r) {
            if (r.status == 404) {
                httpCode = 404;
            }
            answer.put("status", r.status);
            answer.put("msg", r.getMessage());
            answer.put("result", null);
        }
        String json = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect);
        send(ex, httpCode, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void decodeForm(String form, Map<String, List<String>> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** Util.fillParams' rule: MD5 of k=v&... over all fields but sign, keys sorted, values in order. */
    static String sign(Map<String, List<String>> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> e : new TreeMap<>(fields).entrySet()) {
            if (e.getKey().equals("sign")) {
                continue;
            }
            for (String value : e.getValue()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(value);
            }
        }
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String field(Map<String, List<String>> fields, String name) {
        List<String> values = fields.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0).trim();
    }

    // ---- the API ----

    private Object call(String method, Map<String, List<String>> f) throws Refusal {
        if (!sign(f).equals(field(f, "sign"))) {
            throw new Refusal(4003, "签名错误");
        }
        Account user = null;
        String token = field(f, "token");
        if (!token.isEmpty()) {
            user = tokens.get(token);
            if (user == null) {
                throw new Refusal(4001, "登录已过期，请重新登录");
            }
        }
        switch (method) {
            case "user/login":
                return login(field(f, "username"), field(f, "password"));
            case "message/send_validate_code":
                return sendCode(field(f, "mobile"), field(f, "scene"));
            case "user/reg":
                return register(field(f, "nickname"), field(f, "username"), field(f, "password"),
                        field(f, "password2"), field(f, "code"));
            case "user/forgetPassword":
                return forgetPassword(field(f, "password"), field(f, "mobile"), field(f, "mobile_code"));
            case "user/password":
                return changePassword(needUser(user), field(f, "old_password"), field(f, "new_password"));
            case "goods/goodsList": {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("goods_list", goods);
                return result;
            }
            case "goods/getWeight":
                return weighed;
            case "shop/index":
                return shopsNear(field(f, "lat"), field(f, "lng"));
            case "order/submit":
                return submit(needUser(user), field(f, "pay_type"), field(f, "total_amount"),
                        field(f, "shop_id"), field(f, "goods_list"));
            case "order/getCode":
                return payCode(needUser(user), field(f, "order_id"), field(f, "pay_type"));
            case "order/order_list":
                return orderList(needUser(user), field(f, "p"));
            case "order/getPayWay":
                return Arrays.asList(payWay("ali_app", "支付宝"), payWay("wx_app", "微信支付"));
            case "buy/user/wxAppOauthLogin":
                return wxLogin(field(f, "openid"), field(f, "unionid"));
            case "buy/user/checkMobileCode":
                return checkMobileCode(field(f, "mobile"), field(f, "verify_code"));
            case "user/bind_account":
                return bindAccount(field(f, "mobile"), field(f, "verify_code"), field(f, "openid"),
                        field(f, "unionid"));
            case "user/bind_reg":
                return bindRegister(field(f, "mobile"), field(f, "verify_code"), field(f, "openid"),
                        field(f, "unionid"), field(f, "password"), field(f, "nickname"));
            case "app/latest":
                return latest(field(f, "version"));
            default:
                throw new Refusal(404, "接口不存在：" + method);
        }
    }

    private static Account needUser(Account user) throws Refusal {
        if (user == null) {
            throw new Refusal(4001, "登录已过期，请重新登录");
        }
        return user;
    }

    private Account findByUsername(String username) {
        for (Account a : accounts) {
            if (a.username.equals(username) || a.mobile.equals(username)) {
                return a;
            }
        }
        return null;
    }

    private Account findByMobile(String mobile) {
        for (Account a : accounts) {
            if (a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    private String newToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    private static Map<String, Object> publicUser(Account a) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", a.userId);
        user.put("username", a.username);
        user.put("mobile", a.mobile);
        user.put("nickname", a.nickname);
        return user;
    }

    private Map<String, Object> session(Account a) {
        Map<String, Object> user = publicUser(a);
        user.put("token", newToken(a));
        return user;
    }

    private void checkCode(String mobile, String code) throws Refusal {
        String kept = codes.get(mobile);
        if (code.isEmpty() || kept == null || !kept.equals(code)) {
            throw new Refusal(0, "验证码错误");
        }
    }

    private Account createAccount(String mobile, String nickname, String password) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.username = mobile;
        a.mobile = mobile;
        a.nickname = nickname.isEmpty() ? mobile : nickname;
        a.password = password;
        accounts.add(a);
        return a;
    }

    private Object login(String username, String password) throws Refusal {
        Account a = findByUsername(username);
        if (a == null || !a.password.equals(password)) {
            throw new Refusal(0, "用户名或密码错误");
        }
        return session(a);
    }

    private Object sendCode(String mobile, String scene) throws Refusal {
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal(0, "请输入正确的手机号");
        }
        // Scene 1 serves both registering and WeChat binding (which may bind an existing account),
        // so only user/reg refuses a phone that is taken.
        if (scene.equals("2") && findByMobile(mobile) == null) {
            throw new Refusal(0, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        return result;
    }

    private Object register(String nickname, String username, String password, String password2,
                            String code) throws Refusal {
        if (username.isEmpty() || password.isEmpty()) {
            throw new Refusal(0, "请填写完整后提交");
        }
        checkCode(username, code);
        if (!password.equals(password2)) {
            throw new Refusal(0, "两次输入密码不一致");
        }
        if (findByUsername(username) != null) {
            throw new Refusal(0, "该手机号已注册");
        }
        return publicUser(createAccount(username, nickname, password));
    }

    private Object forgetPassword(String password, String mobile, String code) throws Refusal {
        Account a = findByMobile(mobile);
        if (a == null) {
            throw new Refusal(0, "该手机号未注册");
        }
        checkCode(mobile, code);
        if (password.isEmpty()) {
            throw new Refusal(0, "请输入新密码");
        }
        a.password = password;
        return publicUser(a);
    }

    private Object changePassword(Account a, String oldPassword, String newPassword) throws Refusal {
        if (!a.password.equals(oldPassword)) {
            throw new Refusal(0, "原密码错误");
        }
        if (newPassword.isEmpty()) {
            throw new Refusal(0, "请输入新密码");
        }
        a.password = newPassword;
        return publicUser(a);
    }

    private Object shopsNear(String lat, String lng) throws Refusal {
        final double la;
        final double ln;
        try {
            la = Double.parseDouble(lat);
            ln = Double.parseDouble(lng);
        } catch (NumberFormatException e) {
            throw new Refusal(0, "定位信息错误");
        }
        List<Map<String, Object>> list = new ArrayList<>(shops);
        list.sort((a, b) -> Double.compare(distance(la, ln, a), distance(la, ln, b)));
        return list;
    }

    /** Great-circle distance in metres from (lat, lng) to a shop. */
    private static double distance(double lat, double lng, Map<String, Object> shop) {
        double lat2 = Double.parseDouble((String) shop.get("lat"));
        double lng2 = Double.parseDouble((String) shop.get("lng"));
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static void checkPayType(String payType) throws Refusal {
        if (!payType.equals("ali_app") && !payType.equals("wx_app")) {
            throw new Refusal(0, "不支持的支付方式");
        }
    }

    private Object submit(Account user, String payType, String totalAmount, String shopId,
                          String goodsList) throws Refusal {
        checkPayType(payType);
        JSONArray lines;
        try {
            lines = JSON.parseArray(goodsList);
        } catch (RuntimeException e) {
            throw new Refusal(0, "商品信息错误");
        }
        if (lines == null || lines.isEmpty()) {
            throw new Refusal(0, "请选择商品");
        }
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        List<Map<String, Object>> orderGoods = new ArrayList<>();
        for (Object o : lines) {
            if (!(o instanceof JSONObject)) {
                throw new Refusal(0, "商品信息错误");
            }
            JSONObject line = (JSONObject) o;
            String id = line.getString("goods_id");
            String sn = line.getString("goods_sn");
            Map<String, Object> item = id != null && !id.isEmpty() ? goodsById.get(id) : goodsBySn.get(sn);
            if (item == null || (sn != null && !sn.isEmpty() && !sn.equals(item.get("goods_sn")))) {
                throw new Refusal(0, "商品不存在：" + (id != null ? id : sn));
            }
            int num;
            BigDecimal price;
            BigDecimal amount;
            try {
                num = line.containsKey("goods_num") ? line.getIntValue("goods_num") : 1;
                if (line.getIntValue("is_weight") == 1) {
                    if (!weighedBySn.containsKey(item.get("goods_sn"))) {
                        throw new Refusal(0, item.get("goods_name") + "不是称重商品");
                    }
                    amount = new BigDecimal(line.getString("weight_price"));
                    price = amount;
                } else {
                    price = new BigDecimal((String) item.get("shop_price"));
                    amount = price.multiply(BigDecimal.valueOf(num));
                }
            } catch (RuntimeException e) {
                throw new Refusal(0, "商品信息错误");
            }
            if (num < 1 || amount.signum() <= 0) {
                throw new Refusal(0, "商品数量或金额错误");
            }
            total = total.add(amount);
            count += num;
            Map<String, Object> og = new LinkedHashMap<>();
            og.put("goods_id", item.get("goods_id"));
            og.put("goods_sn", item.get("goods_sn"));
            og.put("goods_name", item.get("goods_name"));
            og.put("goods_price", money(price).toPlainString());
            og.put("final_price", money(price).toPlainString());
            og.put("goods_num", String.valueOf(num));
            og.put("goods", new LinkedHashMap<>(item));
            orderGoods.add(og);
        }
        BigDecimal sent;
        try {
            sent = new BigDecimal(totalAmount);
        } catch (NumberFormatException e) {
            throw new Refusal(0, "订单金额错误");
        }
        if (money(sent).compareTo(money(total)) != 0) {
            throw new Refusal(0, "订单金额不符，应为" + money(total));
        }
        int id = nextOrderId++;
        long now = System.currentTimeMillis();
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("order_id", String.valueOf(id));
        json.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", id));
        json.put("add_time", String.valueOf(now));
        json.put("pay_status", "0");
        json.put("pay_time_str", "");
        json.put("total_amount", money(total).toPlainString());
        json.put("count_goods_num", String.valueOf(count));
        json.put("shop_id", shopId);
        json.put("order_goods", orderGoods);
        Order order = new Order();
        order.owner = user;
        order.json = json;
        orders.add(order);
        return payInfo(order, payType);
    }

    private static BigDecimal money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    private Object payCode(Account user, String orderId, String payType) throws Refusal {
        checkPayType(payType);
        for (Order order : orders) {
            if (order.owner == user && order.json.get("order_id").equals(orderId)) {
                if (!"0".equals(order.json.get("pay_status"))) {
                    throw new Refusal(0, "订单已支付");
                }
                return payInfo(order, payType);
            }
        }
        throw new Refusal(0, "订单不存在");
    }

    /** {order_id, pay_type, url}: Alipay's order string, or WeChat's pay request fields. */
    private Map<String, Object> payInfo(Order order, String payType) {
        String orderSn = (String) order.json.get("order_sn");
        String amount = (String) order.json.get("total_amount");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("order_id", order.json.get("order_id"));
        result.put("pay_type", payType);
        if (payType.equals("ali_app")) {
            // A real Alipay order string carries the order inside biz_content, together with
            // method, charset, timestamp, version, sign_type and sign. This one is flat and
            // unsigned.
            result.put("url", "app_id=stub&out_trade_no=" + orderSn + "&total_amount=" + amount);
        } else {
            byte[] nonce = new byte[16];
            random.nextBytes(nonce);
            StringBuilder nonceHex = new StringBuilder();
            for (byte b : nonce) {
                nonceHex.append(String.format("%02x", b & 0xff));
            }
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("appid", "wxstub");
            wx.put("partnerid", "stub");
            wx.put("prepayid", "wx" + orderSn);
            wx.put("noncestr", nonceHex.toString());
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay appends the merchant's API key ("&key=...") to the sorted fields before
            // taking the MD5. This sign leaves the key out.
            wx.put("sign", md5("appid=wxstub&noncestr=" + wx.get("noncestr") + "&package=Sign=WXPay"
                    + "&partnerid=stub&prepayid=" + wx.get("prepayid") + "&timestamp=" + wx.get("timestamp"))
                    .toUpperCase());
            result.put("url", wx);
        }
        return result;
    }

    private Object orderList(Account user, String p) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).owner == user) {
                mine.add(orders.get(i).json);
            }
        }
        int from = Math.min(mine.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(mine.size(), from + PAGE_SIZE);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("order_list", new ArrayList<>(mine.subList(from, to)));
        return result;
    }

    private static Map<String, Object> payWay(String payType, String name) {
        Map<String, Object> way = new LinkedHashMap<>();
        way.put("pay_type", payType);
        way.put("name", name);
        return way;
    }

    private Account boundAccount(String openid, String unionid) {
        Account a = unionid.isEmpty() ? null : byUnionid.get(unionid);
        if (a == null && !openid.isEmpty()) {
            a = byOpenid.get(openid);
        }
        return a;
    }

    private void bind(Account a, String openid, String unionid) throws Refusal {
        if (openid.isEmpty() && unionid.isEmpty()) {
            throw new Refusal(0, "微信授权信息错误");
        }
        if (!openid.isEmpty()) {
            byOpenid.put(openid, a);
        }
        if (!unionid.isEmpty()) {
            byUnionid.put(unionid, a);
        }
    }

    private Object wxLogin(String openid, String unionid) throws Refusal {
        if (openid.isEmpty() && unionid.isEmpty()) {
            throw new Refusal(0, "微信授权信息错误");
        }
        Account a = boundAccount(openid, unionid);
        if (a == null) {
            throw new Refusal(-1003, "未绑定");
        }
        return session(a);
    }

    private Object checkMobileCode(String mobile, String code) throws Refusal {
        checkCode(mobile, code);
        if (findByMobile(mobile) != null) {
            throw new Refusal(-1001, "该手机号已注册");
        }
        throw new Refusal(-1002, "该手机号未注册");
    }

    private Object bindAccount(String mobile, String code, String openid, String unionid) throws Refusal {
        checkCode(mobile, code);
        Account a = findByMobile(mobile);
        if (a == null) {
            throw new Refusal(0, "该手机号未注册");
        }
        bind(a, openid, unionid);
        return session(a);
    }

    private Object bindRegister(String mobile, String code, String openid, String unionid, String password,
                                String nickname) throws Refusal {
        checkCode(mobile, code);
        if (findByUsername(mobile) != null) {
            throw new Refusal(0, "该手机号已注册");
        }
        if (password.isEmpty()) {
            throw new Refusal(0, "请输入密码");
        }
        if (openid.isEmpty() && unionid.isEmpty()) {
            throw new Refusal(0, "微信授权信息错误");
        }
        Account a = createAccount(mobile, nickname, password);
        bind(a, openid, unionid);
        return session(a);
    }

    private Object latest(String version) throws Refusal {
        int sent;
        try {
            sent = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            throw new Refusal(0, "版本号错误");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ynew", appVersion > sent ? "1" : "0");
        result.put("version", String.valueOf(appVersion));
        result.put("url", PUBLIC_BASE + "/download/app-" + appVersion + ".apk");
        result.put("log", appLog);
        return result;
    }

    // ---- files ----

    /** The download: a small generated file naming the version, 4 KB. */
    private byte[] apk() {
        // A real APK is a ZIP archive. These bytes are only a text line followed by filler, so
        // they can be downloaded and checked, but not installed.
        byte[] head = ("stand-in app v" + appVersion + "\n").getBytes(StandardCharsets.US_ASCII);
        byte[] body = new byte[4096];
        for (int i = 0; i < body.length; i++) {
            body[i] = i < head.length ? head[i] : (byte) (i * 31 + appVersion);
        }
        return body;
    }

    /** A 1x1 RGB PNG. */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13);
        ihdr.putInt(1).putInt(1).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[]{0, (byte) 0x4c, (byte) 0xaf, (byte) 0x50});
        deflater.finish();
        byte[] buf = new byte[64];
        int n = deflater.deflate(buf);
        deflater.end();
        chunk(out, "IDAT", Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
