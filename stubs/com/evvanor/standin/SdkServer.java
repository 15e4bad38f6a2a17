// Stand-in for the SDK's game server (init config, sign-in verification, orders and their pay
// state, role / activation / heartbeat / advert reports, real-name). A small JDK HTTP server on
// 127.0.0.1 that the app reaches as its plain-http proxy (http.proxyHost / http.proxyPort); it
// routes by the ct/ac query of the request URI and answers {"code","msg","data","time"}. Answers
// come from the request, the init config file (read at each request) and what earlier requests
// told it. Orders stay unpaid unless a test's own call marks one paid.
package com.evvanor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Each request's route is ct + "/" + ac, so a request without ac takes the "init/" route, and the
 * body's form fields are merged over the query's. The answer method is synchronized, so the order
 * counter and account map change one request at a time, and any exception becomes a code 1 reply
 * that still goes out with HTTP 200. Login derives user_id and guid from SHA-256 of the account,
 * so one account always gets the same ids, and user_id is 10000000 plus the first 12 hex digits
 * mod 90000000, an 8-digit number. The is_register field is 1 only on an account's first login
 * since start. Order ids are the epoch second followed by a six-digit counter, and start binds a
 * free port.
 */
public class SdkServer {

    /** role add / login / level reports (the posted fields with the query's ct / ac) */
    public final List<Map<String, String>> roleReports = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> activations = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> heartbeats = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> advertReports = new CopyOnWriteArrayList<>();
    /** order_id -> the order as posted, with order_id, sign and is_pay ("0" / "1") */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** user ids with a successful real-name submission */
    public final Set<String> realNamed = ConcurrentHashMap.newKeySet();
    /** channel account -> what it registered with (from_id, reg_game_id) */
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private int orderCount;
    private HttpServer server;
    private File initConfig;

    public void start(File initConfig) throws IOException {
        this.initConfig = initConfig;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject reply;
                try {
                    Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                    String route = params.get("ct") + "/" + (params.containsKey("ac") ? params.get("ac") : "");
                    params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                    reply = answer(route, params);
                } catch (Exception e) {
                    reply = envelope(1, "server error: " + e, null);
                }
                byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Only a test's own call pays an order. */
    public void markPaid(String orderId) {
        orders.get(orderId).put("is_pay", "1");
    }

    private synchronized JSONObject answer(String route, Map<String, String> params) throws Exception {
        switch (route) {
            case "init/":
                String config = new String(Files.readAllBytes(initConfig.toPath()), StandardCharsets.UTF_8);
                return envelope(0, "", new JSONObject(config));
            case "union/login":
                return login(params);
            case "union/make_order":
                return makeOrder(params);
            case "order/pay_status":
                Map<String, String> order = orders.get(value(params, "order_id"));
                if (order == null) {
                    return envelope(1, "订单不存在", null);
                }
                return envelope(0, "", new JSONObject().put("order_id", order.get("order_id")).put("is_pay", Integer.parseInt(order.get("is_pay"))));
            case "role/add":
            case "role/login":
            case "role/level":
                roleReports.add(params);
                return envelope(0, "", null);
            case "loadlog/active":
                activations.add(params);
                return envelope(0, "", null);
            case "addiction/heartbeat":
                heartbeats.add(params);
                return envelope(0, "", null);
            case "log/putin_log":
                advertReports.add(params);
                return envelope(0, "", null);
            case "user/real_name":
                return realName(params);
            default:
                return envelope(1, "unknown request " + route, null);
        }
    }

    private JSONObject login(Map<String, String> params) throws Exception {
        String account = params.containsKey("data") ? new JSONObject(params.get("data")).optString("account") : params.get("uid");
        if (account == null || account.isEmpty()) {
            return envelope(1, "渠道账号为空", null);
        }
        boolean isNew = !accounts.containsKey(account);
        if (isNew) {
            accounts.put(account, new JSONObject().put("from_id", value(params, "from_id")).put("reg_game_id", value(params, "game_id")));
        }
        String userId = String.valueOf(10000000 + Long.parseLong(hash("user:" + account).substring(0, 12), 16) % 90000000);
        String guid = hash("guid:" + account).substring(0, 32);
        String cpExt = value(params, "game_id");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject data = new JSONObject(accounts.get(account).toString())
                .put("user_id", userId)
                .put("guid", guid)
                .put("cp_ext", cpExt)
                .put("new_sign", hash(userId + guid + cpExt + timestamp))
                .put("timestamp", timestamp)
                .put("is_register", isNew ? 1 : 0)
                .put("sdk_channel", value(params, "channel"))
                .put("ext", "[]");
        return envelope(0, "", data);
    }

    private JSONObject makeOrder(Map<String, String> params) throws Exception {
        String userId = value(params, "user_id");
        int amount = Integer.parseInt(value(params, "amount"));
        if (userId.isEmpty() || amount <= 0) {
            return envelope(1, "下单参数错误", null);
        }
        String productId = params.containsKey("data") ? new JSONObject(params.get("data")).optString("product_id") : value(params, "product_id");
        String orderId = System.currentTimeMillis() / 1000 + String.format("%06d", ++orderCount);
        String sign = hash(orderId + "|" + userId + "|" + amount + "|" + productId + "|" + value(params, "cp_order_id"));
        Map<String, String> order = new ConcurrentHashMap<>(params);
        order.put("order_id", orderId);
        order.put("sign", sign);
        order.put("is_pay", "0");
        orders.put(orderId, order);
        return envelope(0, "", new JSONObject().put("order_id", orderId).put("ext", new JSONObject().put("sign", sign)));
    }

    private JSONObject realName(Map<String, String> params) {
        String userId = value(params, "user_id");
        if ("2".equals(params.get("mode"))) {
            return realNamed.contains(userId) ? envelope(0, "已实名认证", null) : envelope(1, "未实名认证", null);
        }
        if (value(params, "name").isEmpty() || !value(params, "id_card").matches("\\d{17}[\\dXx]")) {
            return envelope(1, "姓名或身份证号码有误", null);
        }
        realNamed.add(userId);
        return envelope(0, "实名认证成功", null);
    }

    private static JSONObject envelope(int code, String msg, JSONObject data) {
        try {
            JSONObject reply = new JSONObject().put("code", code).put("msg", msg).put("time", System.currentTimeMillis() / 1000);
            return data == null ? reply : reply.put("data", data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String value(Map<String, String> params, String key) {
        return params.containsKey(key) ? params.get(key) : "";
    }

    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static String hash(String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
