/*
 * Stand-in for the SDK's own backend (the account, login, pay and tracking server behind
 * support/NutsAPI.java and support/NutsTracking.java), which cannot be had here. A small HTTP
 * server on 127.0.0.1, its state in memory, that computes each reply from the request and its
 * state with the result codes of support/NutsConstant.java. The codes it "mails" and the requests
 * it gets are written to its log (standard output), so a person can type a code.
 *
 * Run: BackendStandIn <port, 0 for any free one> <app id> <app key> <login style: standard|full|lite>
 */
package com.weltario.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendStandIn {
    private static final String WORD = "\\w{6,24}";
    private static final String EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";
    private static final List<Object[]> PRODUCTS = Arrays.asList(
            new Object[]{"diamond_60", "60 Diamonds", "钻石", 99},
            new Object[]{"diamond_300", "300 Diamonds", "钻石", 499},
            new Object[]{"month_card", "Monthly Card", "月卡", 499},
            new Object[]{"starter_pack", "Starter Pack", "礼包", 199});
    private static final int[] BONUS_LEVELS = {1, 3, 5};

    private final HttpServer server;
    private final String appId;
    private final String appKey;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private String style;

    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Map<String, Integer> tickets = new HashMap<>();
    private final Map<String, Integer> thirdIds = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    private final Map<Integer, String> resetCodes = new HashMap<>();
    private final Map<Long, Map<String, Object>> orders = new HashMap<>();
    private final Set<String> delivered = new HashSet<>();
    private final Set<String> usedCards = new HashSet<>();
    private final List<String> mailed = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private boolean productsOffered = true;
    private int failing;
    private int nextId = 1001;
    private long nextTransaction = 5000001;

    static class Account {
        int id;
        String account;
        String passwordHash;
        String email;
        int balance;
        int inviteCount;
        final Set<Integer> claimed = new HashSet<>();
    }

    public BackendStandIn(int port, String appId, String appKey, String style) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        this.style = style;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: BackendStandIn <port> <app id> <app key> <standard|full|lite>");
            System.exit(2);
        }
        BackendStandIn standIn = new BackendStandIn(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        standIn.start();
        System.out.println("backend stand-in on " + standIn.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL NutsAPI is to use (system property nuts.api.url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The tracking URL NutsTracking is to use (system property nuts.track.url). */
    public String trackUrl() {
        return baseUrl() + "SDKV2/track.do";
    }

    public synchronized void setStyle(String style) {
        this.style = style;
    }

    /** Forgets every account, order, code and event; issued access tokens stay valid. */
    public synchronized void reset() {
        accounts.clear();
        tickets.clear();
        thirdIds.clear();
        emailCodes.clear();
        resetCodes.clear();
        orders.clear();
        delivered.clear();
        usedCards.clear();
        mailed.clear();
        events.clear();
        logs.clear();
        requests.clear();
        productsOffered = true;
        failing = 0;
    }

    /** Without products offered the product list is empty (-31). */
    public synchronized void setProductsOffered(boolean offered) {
        productsOffered = offered;
    }

    /** The next count requests fail with HTTP 503, as a server that is down. */
    public synchronized void failNext(int count) {
        failing = count;
    }

    /** The path of every request received, e.g. "/SDKV2/backendSignin.do". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** "email code" of every code mailed so far. */
    public synchronized List<String> mailed() {
        return new ArrayList<>(mailed);
    }

    /** The data (JSON) of every tracking event received. */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    /** "userid: content" of every pushed log. */
    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    /** The stored state of an account, as JSON, or null. */
    public synchronized String account(String name) {
        Account account = byName(name);
        return account == null ? null : gson.toJson(account);
    }

    public synchronized void setBalance(String name, int balance) {
        byName(name).balance = balance;
    }

    /** Adds coins to an account's balance, as buying Ncoin on the fan page does. */
    public synchronized void credit(int userId, int coins) {
        accounts.get(userId).balance += coins;
    }

    public synchronized void setEmail(String name, String email) {
        byName(name).email = email;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream body = exchange.getRequestBody()) {
            parse(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Map<String, Object> reply;
        synchronized (this) {
            System.out.println("stand-in: " + path + " " + params);
            requests.add(path);
            if (failing > 0) {
                failing--;
                status = 503;
                reply = reply(-17, null);
            } else if (path.endsWith("/init.do")) {
                reply = init(params);
                if ((int) reply.get("code") != 1) {
                    status = 403;
                }
            } else if (path.endsWith("/track.do")) {
                events.add(params.get("data"));
                reply = reply(1, null);
            } else if (!appId.equals(params.get("clientID"))) {
                reply = reply(-9, null);
            } else if (!tokens.contains(params.get("token"))) {
                reply = reply(-13, null);
            } else {
                reply = route(path.substring(path.lastIndexOf('/') + 1), params);
            }
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> route(String name, Map<String, String> p) {
        switch (name) {
            case "backendSignup.do":
                return signUp(p.get("account"), p.get("second"));
            case "backendSignin.do":
                return signIn(p.get("account"), p.get("second"));
            case "backendAccountExist.do":
                return reply(byName(p.get("account")) == null ? 1 : -1, null);
            case "oauth.do":
                return oauth(p.get("oauthSource"), p.get("oauthId"));
            case "thirdBindAccount.do":
                return thirdBindAccount(p.get("oauthSource"), p.get("oauthId"), p.get("account"), p.get("passwd"));
            case "backendResetPasswordEmailSend.do":
                return resetPasswordEmailSend(p.get("email"));
            case "backendResetPasswordByCode.do":
                return resetPasswordByCode(p.get("email"), p.get("code"), p.get("secound"));
            case "productInfo.do":
                return productInfo(p.get("referenceId"));
            case "thirdProductList.do":
                return productList();
            case "googleiap.do":
            case "googlesubscriptions.do":
                return notifyPurchase(p.get("Purchase"));
            case "pushLog.do":
                if (!accounts.containsKey((int) number(p.get("userid")))) {
                    return reply(-2, null);
                }
                logs.add(p.get("userid") + ": " + p.get("logContent"));
                return reply(1, null);
            default:
        }
        Account user = accounts.get(tickets.get(p.get("ticket")));
        if (user == null) {
            return reply(-6, null);
        }
        switch (name) {
            case "oauthAccount.do":
                return oauthAccount(user, p.get("oauthSource"), p.get("oauthId"));
            case "accountBindThird.do":
                return accountBindThird(user, p.get("oauthSource"), p.get("oauthId"));
            case "backendBindEmail.do":
                return bindEmail(user, p.get("email"));
            case "backendVerifyEmailByCode.do":
                return verifyEmail(user, p.get("email"), p.get("code"));
            case "balance.do":
                return reply(1, user.balance);
            case "applyGoogleIap.do":
                return applyGoogleIap(user, p.get("referenceId"), p.get("serverCode"), p.get("gameExt"));
            case "pay.do":
                return pay(user, p.get("cardtype"), p.get("cardno"), p.get("cardpass"), number(p.get("prepareValue")));
            case "pushInvite.do":
                user.inviteCount++;
                return reply(1, user.inviteCount);
            case "inviteInfo.do":
                return inviteInfo(user);
            case "inviteBonus.do":
                return inviteBonus(user, number(p.get("bonusLevel")));
            default:
                return reply(-5, null);
        }
    }

    private Map<String, Object> init(Map<String, String> p) {
        String mac = md5(p.get("clientID") + p.get("time") + appKey);
        if (!appId.equals(p.get("clientID")) || !mac.equals(p.get("mac"))) {
            return reply(-9, null);
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("facebookShareTitle", "Play with me");
        share.put("facebookShareDescription", "Join me in the game.");
        share.put("facebookShareImage", "https://weltario.example/share.png");
        share.put("facebookShareLink", "https://weltario.example/play");
        share.put("facebookInviteTitle", "Come and play");
        share.put("facebookInviteDescription", "Your friend invites you to the game.");
        share.put("facebookInviteImage", "https://weltario.example/invite.png");
        share.put("facebookInviteLink", "https://weltario.example/invite");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessToken", token);
        data.put("style_version", style);
        data.put("debugMark", 0);
        data.put("showFacebookLogin", true);
        data.put("showGoogleLogin", false);
        data.put("facebookFanpage", "https://weltario.example/fanpage");
        data.put("userCenterComponentList", Arrays.asList("bindEmail", "bindFacebook"));
        data.put("facebookShareInviteInfo", share);
        return reply(1, data);
    }

    private Map<String, Object> signUp(String name, String passwordHash) {
        if (name == null || !name.matches(WORD)) {
            return reply(-15, null);
        }
        if (byName(name) != null) {
            return reply(-1, null);
        }
        if (passwordHash == null || passwordHash.isEmpty()) {
            return reply(-16, null);
        }
        Account account = newAccount(name);
        account.passwordHash = passwordHash;
        return login(account);
    }

    private Map<String, Object> signIn(String name, String password) {
        Account account = byName(name);
        if (account == null) {
            return reply(-2, null);
        }
        if (password == null || !sha1(password).equals(account.passwordHash)) {
            return reply(-3, null);
        }
        return login(account);
    }

    /** A guest ("android") or third-party id signs in; the first time makes its account "id@source". */
    private Map<String, Object> oauth(String source, String id) {
        if (source == null || id == null || id.isEmpty()) {
            return reply(-5, null);
        }
        Integer userId = thirdIds.get(source + ":" + id);
        Account account = userId == null ? newAccount(id + "@" + source) : accounts.get(userId);
        thirdIds.put(source + ":" + id, account.id);
        return login(account);
    }

    private Map<String, Object> oauthAccount(Account user, String source, String id) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("account", user.account);
        data.put("email", user.email);
        data.put("oauthId", id);
        data.put("oauthSource", source);
        return reply(1, data);
    }

    /** Turns the account of a guest or third-party id into an account with a name and password. */
    private Map<String, Object> thirdBindAccount(String source, String id, String name, String password) {
        Account account = accounts.get(thirdIds.get(source + ":" + id));
        if (account == null) {
            return reply(-2, null);
        }
        if (!account.account.endsWith("@" + source)) {
            return reply(-8, null);
        }
        if (name == null || !name.matches(WORD)) {
            return reply(-15, null);
        }
        if (password == null || !password.matches(WORD)) {
            return reply(-16, null);
        }
        if (byName(name) != null) {
            return reply(-1, null);
        }
        account.account = name;
        account.passwordHash = sha1(password);
        return reply(1, null);
    }

    /** Links a third-party id to the signed-in account. */
    private Map<String, Object> accountBindThird(Account user, String source, String id) {
        Integer owner = thirdIds.get(source + ":" + id);
        if (owner != null) {
            return reply(owner == user.id ? -8 : -29, null);
        }
        for (Map.Entry<String, Integer> link : thirdIds.entrySet()) {
            if (link.getValue() == user.id && link.getKey().startsWith(source + ":")) {
                return reply(-8, null);
            }
        }
        thirdIds.put(source + ":" + id, user.id);
        return reply(1, null);
    }

    private Map<String, Object> bindEmail(Account user, String email) {
        if (email == null || !email.matches(EMAIL)) {
            return reply(-14, null);
        }
        if (byEmail(email) != null) {
            return reply(-4, null);
        }
        emailCodes.put(user.id + ":" + email, mail(email));
        return reply(1, null);
    }

    private Map<String, Object> verifyEmail(Account user, String email, String code) {
        String expected = emailCodes.get(user.id + ":" + email);
        if (expected == null || !expected.equals(code)) {
            return reply(-7, null);
        }
        emailCodes.remove(user.id + ":" + email);
        user.email = email;
        return reply(1, null);
    }

    /** The code goes to the e-mail of the account named (by its name or its e-mail). */
    private Map<String, Object> resetPasswordEmailSend(String nameOrEmail) {
        Account account = byName(nameOrEmail) != null ? byName(nameOrEmail) : byEmail(nameOrEmail);
        if (account == null) {
            return reply(-2, null);
        }
        if (account.email == null) {
            return reply(-41, null);
        }
        resetCodes.put(account.id, mail(account.email));
        return reply(1, null);
    }

    private Map<String, Object> resetPasswordByCode(String nameOrEmail, String code, String password) {
        Account account = byName(nameOrEmail) != null ? byName(nameOrEmail) : byEmail(nameOrEmail);
        if (account == null) {
            return reply(-2, null);
        }
        if (code == null || !code.equals(resetCodes.get(account.id))) {
            return reply(-7, null);
        }
        if (password == null || !password.matches(WORD)) {
            return reply(-16, null);
        }
        resetCodes.remove(account.id);
        account.passwordHash = sha1(password);
        return login(account);
    }

    private Map<String, Object> productList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] product : productsOffered ? PRODUCTS : new ArrayList<Object[]>()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("referenceId", product[0]);
            item.put("displayName", product[1]);
            item.put("descripton", product[1] + " for " + product[3] + " coins");
            item.put("tab", product[2]);
            item.put("status", 1);
            list.add(item);
        }
        return reply(list.isEmpty() ? -31 : 1, list);
    }

    private Map<String, Object> productInfo(String referenceId) {
        Object[] product = product(referenceId);
        if (product == null) {
            return reply(-26, null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("price", product[3]);
        return reply(1, data);
    }

    private Map<String, Object> applyGoogleIap(Account user, String referenceId, String serverCode, String gameExt) {
        Object[] product = product(referenceId);
        if (product == null) {
            return reply(-26, null);
        }
        long transactionId = nextTransaction++;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userid", user.id);
        order.put("referenceId", referenceId);
        order.put("price", product[3]);
        order.put("serverCode", serverCode);
        order.put("gameExt", gameExt);
        orders.put(transactionId, order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transactionId", transactionId);
        return reply(1, data);
    }

    /** Delivers the order a Google purchase pays for (its obfuscated account id), once. */
    private Map<String, Object> notifyPurchase(String purchaseJson) {
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(purchaseJson).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(-5, null);
        }
        String token = purchase.has("mToken") ? purchase.get("mToken").getAsString() : null;
        long transactionId = purchase.has("mDeveloperPayload") ? number(purchase.get("mDeveloperPayload").getAsString()) : 0;
        Map<String, Object> order = orders.get(transactionId);
        if (token == null || order == null) {
            return reply(-21, null);
        }
        if (!delivered.add(token) || order.containsKey("delivered")) {
            return reply(-30, null);
        }
        order.put("delivered", token);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nutsValue", (int) order.get("price") / 100.0);
        data.put("tradeCurrency", "USD");
        data.put("transactionId", transactionId);
        return reply(1, data);
    }

    /**
     * Pays a product: NUTSCOIN from the balance, BLUECOINS and BLUESMS by a payment reference, and
     * any other type by a prepaid card (at least 8 digits, each usable once).
     */
    private Map<String, Object> pay(Account user, String cardType, String cardNo, String cardPass, long price) {
        if ("NUTSCOIN".equals(cardType)) {
            if (user.balance < price) {
                return reply(-22, null);
            }
            user.balance -= price;
            return reply(1, user.balance);
        }
        if ("BLUECOINS".equals(cardType) || "BLUESMS".equals(cardType)) {
            return reply(1, cardType + "-" + nextTransaction++);
        }
        String card = cardNo == null || cardNo.isEmpty() ? cardPass : cardNo;
        if (card == null || !card.matches("\\d{8,}") || cardPass == null || cardPass.isEmpty()) {
            return reply(-28, null);
        }
        if (!usedCards.add(cardType + ":" + card)) {
            return reply(-27, null);
        }
        return reply(1, null);
    }

    private Map<String, Object> inviteInfo(Account user) {
        List<Map<String, Object>> bonusList = new ArrayList<>();
        for (int level : BONUS_LEVELS) {
            Map<String, Object> bonus = new LinkedHashMap<>();
            bonus.put("level", level);
            bonus.put("description", "Invite " + level + (level == 1 ? " friend" : " friends"));
            bonus.put("ishown", 1);
            bonusList.add(bonus);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("inviteCount", user.inviteCount);
        data.put("bonusList", bonusList);
        return reply(1, data);
    }

    private Map<String, Object> inviteBonus(Account user, long level) {
        if (Arrays.stream(BONUS_LEVELS).noneMatch(l -> l == level) || user.inviteCount < level) {
            return reply(-5, null);
        }
        if (!user.claimed.add((int) level)) {
            return reply(-30, null);
        }
        user.balance += 10 * level;
        return reply(1, (int) level);
    }

    private Account newAccount(String name) {
        Account account = new Account();
        account.id = nextId++;
        account.account = name;
        accounts.put(account.id, account);
        return account;
    }

    private Map<String, Object> login(Account account) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, account.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", account.id);
        data.put("ticket", ticket);
        return reply(1, data);
    }

    private String mail(String email) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        mailed.add(email + " " + code);
        System.out.println("stand-in: mailed code " + code + " to " + email);
        return code;
    }

    private Account byName(String name) {
        for (Account account : accounts.values()) {
            if (account.account.equals(name)) {
                return account;
            }
        }
        return null;
    }

    private Account byEmail(String email) {
        for (Account account : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private static Object[] product(String referenceId) {
        for (Object[] product : PRODUCTS) {
            if (product[0].equals(referenceId)) {
                return product;
            }
        }
        return null;
    }

    private static Map<String, Object> reply(int code, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", code == 1 ? "success" : "error " + code);
        reply.put("data", data);
        return reply;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The SDK's mac: lower-case hex MD5. */
    static String md5(String text) {
        return String.format("%032x", new BigInteger(1, digest("MD5", text)));
    }

    /** The SDK's password hash: upper-case hex SHA-1. */
    static String sha1(String text) {
        return String.format("%040X", new BigInteger(1, digest("SHA-1", text)));
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
