/*
 * Stand-in for the app's remote server: the /orient/*.jsp endpoints that
 * com.dratetia.orient.harmony.RequestClient calls (see the server protocol spec). A small HTTP server
 * on the JDK's com.sun.net.httpserver. Parameters and replies use RequestClient's DES/hex
 * encryption. State (balance, purchases, referral codes, survey, review, event, questions, error
 * reports) is kept in memory per user: the account when one is sent, else the device ID.
 * Server-side settings are read from stubs/server/server.properties.
 *
 * Run alone: java -cp target/classes server.OrientServer <port> [settings file]
 */
package server;

import com.dratetia.tools.encrypt.Encryption;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class OrientServer {
    public static final String DEFAULT_SETTINGS = "stubs/server/server.properties";
    private static final String KEY = "YAN_RESULT_";
    private static final String GROUP = "<GROUP>", LINE = "<LINE>", ELEMENT = "<ELEMENT>";

    /** What the server keeps for one user. */
    static class User {
        int point;
        String code;                 // own referral code
        String registeredCode;       // code of the user this one registered, or null
        int referredCount, referredPoint, remainCount, remainPoint;
        boolean review, surveyRewarded;
        String eventEmail = "NULL", eventWriteTime = "NULL";
        int eventStatus = -1;
        final List<String[]> purchases = new ArrayList<>();   // type, param, price, date
        final Map<String, String> tidResults = new HashMap<>();
        final List<String> surveyAnswers = new ArrayList<>();
    }

    private final Properties settings = new Properties();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> byCode = new HashMap<>();
    private final List<String> referrers = new ArrayList<>();
    private final List<String> questions = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final List<String> checks = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    public OrientServer(Path settingsFile) throws IOException {
        try (Reader r = Files.newBufferedReader(settingsFile, StandardCharsets.UTF_8)) {
            settings.load(r);
        }
    }

    public static void main(String[] args) throws IOException {
        OrientServer s = new OrientServer(Paths.get(args.length > 1 ? args[1] : DEFAULT_SETTINGS));
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server running at " + s.getBaseUrl());
    }

    /** Starts on 127.0.0.1 at the given port (0 = a free one); see getBaseUrl. */
    public OrientServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/orient/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(rn -> {
            Thread t = new Thread(rn, "orient-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The balance the server holds for a device/account, as the app sends them. */
    public synchronized int getPoint(String deviceID, String account) {
        return user(deviceID, account).point;
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try {
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            synchronized (this) {
                body = answer(name, p);
            }
        } catch (RuntimeException e) {
            body = null;
        }
        byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String name, Map<String, String> p) {
        String device = p.get("deviceID"), account = p.get("account");
        switch (name) {
            case "check.jsp":
                checks.add(device + " " + account + " price=" + p.get("price") + " point=" + p.get("point"));
                return "OK";
            case "referrer.jsp":
                referrers.add(device + " " + account + " " + p.get("referrer"));
                return "OK";
            case "user_question.jsp":
                questions.add(device + " " + account + " " + p.get("email") + " " + p.get("question"));
                return "OK";
            case "er_send.jsp":
                errors.add(device + " " + account + " al=" + p.get("al") + " mo=" + p.get("mo") + " " + p.get("er"));
                System.out.println("er_send: " + p.get("er"));
                return "OK";
            case "purchase_list.jsp":
                return purchaseList(user(device, account));
            case "purchase_point.jsp":
                return unit(purchasePoint(user(device, account), p));
            case "purchase_contents.jsp":
                return unit(purchaseContents(user(device, account), p));
            case "recommend_status.jsp":
                return recommendStatus(user(device, account), "1".equals(p.get("isReward")));
            case "recommend_regist.jsp":
                return unit(recommendRegist(user(device, account), p.get("user")));
            case "review_regist.jsp":
                return unit(reviewRegist(user(device, account)));
            case "regist_survey.jsp":
                return unit(survey(user(device, account), p));
            case "event_bithumb.jsp":
                return unit(event(user(device, account), p.get("email")));
            default:
                return null;
        }
    }

    private User user(String device, String account) {
        String id = account != null && account.length() > 0 ? "A:" + account : "D:" + device;
        User u = users.get(id);
        if (u == null) {
            u = new User();
            u.point = intSetting("user.startPoint", 0);
            do {
                u.code = newCode();
            } while (byCode.containsKey(u.code));
            byCode.put(u.code, u);
            users.put(id, u);
        }
        return u;
    }

    private String newCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private String purchaseList(User u) {
        List<String> g = new ArrayList<>();
        g.add(String.valueOf(u.point));
        List<String> rec = new ArrayList<>();
        for (String[] pc : u.purchases) rec.add(String.join(ELEMENT, pc));
        g.add(String.join(LINE, rec));
        g.add(priceTable());
        g.add(u.code);
        g.add(u.review ? "1" : "0");
        g.add(setting("version", "0").replace("|", ELEMENT));
        g.add(setting("tojung.startYear", "2014"));
        g.add(setting("banners", "").replace("|", LINE));
        g.add(setting("googleIap", "0"));
        String notice = setting("notice", "");
        g.add(notice.isEmpty() ? "0" : "1" + ELEMENT + notice.replace("|", ELEMENT));
        g.add(setting("appSettings", "").replace("|", ELEMENT));
        List<String> faq = new ArrayList<>();
        for (int i = 0; settings.containsKey("faq." + i); i++) faq.add(setting("faq." + i, "").replace("|", ELEMENT));
        g.add(String.join(LINE, faq));
        g.add(eventFields(u));
        g.add(setting("policy", "null"));
        StringBuilder sb = new StringBuilder();
        for (String s : g) {
            if (sb.length() > 0) sb.append(GROUP);
            sb.append(unit(s));
        }
        return sb.toString();
    }

    private String priceTable() {
        List<String> rec = new ArrayList<>();
        for (int i = 0; i <= 22; i++) rec.add(record(1, i, intSetting("price." + i, 0), "NULL", "NULL"));
        for (int i = 0; settings.containsKey("period." + i); i++) {
            String[] f = setting("period." + i, "").split("\\|", -1);
            rec.add(record(2, Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[2], f[3]));
        }
        TreeMap<Integer, String> points = new TreeMap<>();
        for (String k : settings.stringPropertyNames()) {
            if (!k.startsWith("pointItem.")) continue;
            String[] f = setting(k, "").split("\\|", -1);
            int point = Integer.parseInt(f[0]);
            points.put(point, record(3, Integer.parseInt(k.substring(10)), point, f[1], f[2]));
        }
        rec.addAll(points.values());
        return String.join(LINE, rec);
    }

    private static String record(int type, int id, int value, String name, String desc) {
        return type + ELEMENT + id + ELEMENT + value + ELEMENT + (name.isEmpty() ? "NULL" : name) + ELEMENT + (desc.isEmpty() ? "NULL" : desc);
    }

    private String eventFields(User u) {
        return u.eventEmail + ELEMENT + u.eventStatus + ELEMENT + u.eventWriteTime + ELEMENT + "NULL" + ELEMENT + setting("event.url", "NULL");
    }

    /** Adds the bought points once per tid and returns the balance. */
    private int purchasePoint(User u, Map<String, String> p) {
        String tid = "point:" + p.get("tid");
        if (!u.tidResults.containsKey(tid)) {
            int point = parse(p.get("point"));
            if (point <= 0) return 0;
            u.point += point;
            u.tidResults.put(tid, "1");
        }
        return u.point;
    }

    /** 1 when the price was taken off the balance (or this tid already was), else 0. */
    private int purchaseContents(User u, Map<String, String> p) {
        String tid = "contents:" + p.get("tid");
        if (u.tidResults.containsKey(tid)) return Integer.parseInt(u.tidResults.get(tid));
        int type = parse(p.get("contentsType")), price = parse(p.get("price"));
        String param = p.get("contentsParam");
        int result = 0;
        if (type >= 0 && price >= 0 && param != null && !param.isEmpty() && u.point >= price) {
            u.point -= price;
            u.purchases.add(new String[]{String.valueOf(type), param, String.valueOf(price), now("yyyy-MM-dd HH:mm")});
            result = 1;
        }
        u.tidResults.put(tid, String.valueOf(result));
        return result;
    }

    private String recommendStatus(User u, boolean reward) {
        int paid = 0;
        if (reward && u.remainPoint > 0) {
            paid = u.remainPoint;
            u.point += paid;
            u.remainPoint = 0;
            u.remainCount = 0;
        }
        return unit(u.registeredCode == null ? "NULL" : u.registeredCode) + GROUP
                + unit(u.referredCount + ELEMENT + u.referredPoint) + GROUP
                + unit(u.remainCount + ELEMENT + u.remainPoint) + GROUP
                + unit(String.valueOf(paid)) + GROUP
                + unit(String.valueOf(u.point));
    }

    private int recommendRegist(User u, String code) {
        User ref = code == null ? null : byCode.get(code.trim().toUpperCase());
        if (ref == null || ref == u || u.registeredCode != null) return 0;
        int reward = intSetting("reward.recommend", 5);
        u.registeredCode = ref.code;
        u.point += reward;
        ref.referredCount++;
        ref.referredPoint += reward;
        ref.remainCount++;
        ref.remainPoint += reward;
        return u.point;
    }

    private int reviewRegist(User u) {
        if (u.review) return 0;
        u.review = true;
        u.point += intSetting("reward.review", 0);
        return u.point;
    }

    /** Records the answer; answer 21 (back from the store) pays the survey reward once. */
    private int survey(User u, Map<String, String> p) {
        int answer = parse(p.get("answer"));
        u.surveyAnswers.add(now("yyyy-MM-dd HH:mm") + " type=" + p.get("type") + " answer=" + answer + " version=" + p.get("version"));
        if (answer == 21) {
            if (u.surveyRewarded) return 0;
            String[] app = setting("appSettings", "").split("\\|");
            u.point += app.length > 14 ? parse(app[14]) : 0;
            u.surveyRewarded = true;
        }
        return u.point;
    }

    private String event(User u, String email) {
        if (email == null || email.isEmpty() || u.eventStatus == 1 || u.eventStatus == 3) return eventFields(u);
        u.eventEmail = email;
        u.eventStatus = 0;
        u.eventWriteTime = now("yyyy-MM-dd HH:mm");
        return eventFields(u);
    }

    private static String unit(int value) {
        return unit(String.valueOf(value));
    }

    private static String unit(String payload) {
        return Encryption.encryptHex(Encryption.JSP_PARAM_KEY, KEY + payload, "UTF8");
    }

    private static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        if (query == null) return p;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            p.put(kv.substring(0, i), Encryption.decryptHex(Encryption.JSP_PARAM_KEY, kv.substring(i + 1), "UTF8"));
        }
        return p;
    }

    private String setting(String key, String def) {
        return settings.getProperty(key, def).trim();
    }

    private int intSetting(String key, int def) {
        return parse(settings.getProperty(key, String.valueOf(def)).trim());
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }
}
