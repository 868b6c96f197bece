// Stand-in for the app's backend: the server's in-memory state, seeded from /seed.json, and the JSON views the app reads.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** All state of the stand-in server. Field names of the nested classes are the keys of seed.json. */
class Store {
    static final long H = 3600000L, DAY = 24 * H;
    /** Names of task states 11 to 18. */
    static final String[] STATE_NAMES = {"投标中", "进行中", "验收中", "待评价", "已完成", "申请关闭", "已关闭", "申请变更"};
    /** Order.state (1 投标, 2 完成, 3/4 关闭, 5 进行, 6 待评价, 7/8 等待) for task states 11 to 18. */
    static final int[] ORDER_STATES = {1, 5, 7, 6, 2, 4, 3, 8};

    static class Category { int id; String name; }
    static class Bank { String name, card, address, bankName; }
    static class Device { String deviceToken, isIos, appType; boolean online; long time; }
    static class User {
        int id, sex, authentication, grrz, qyrz, guarantee, maker;
        String phone, password, payPassword, nickname, portrait = "", safePhone, safeEmail, openid, loginType, skills = "00000";
        double money;
        float integral;
        Bank bank;
        Device device;
        JsonObject personalCert, companyCert;
    }
    static class Apply { String content = "", fileSrc = ""; double hoursAgo; long createTime; }
    static class Task {
        int id, employerUid, winner, parentId, isInvoice, state, validDays = 7;
        String title, orderNo, typeName, desc = "", descNew = "", files = "", filesNew = "";
        double budget, price, changedPrice, hoursAgo, closeHoursAgo, changeHoursAgo;
        long createTime, applyCloseTime, applyChangeTime;
        Apply apply;
    }
    static class Bid { int demandId, userId; double price, hoursAgo; String desc = "", fileSrc = ""; long createTime; }
    static class Reply { int id, userId; Integer toUid; String content; double hoursAgo; long createTime; }
    static class MainComment {
        int id, demandId, userId, star;
        String content;
        double hoursAgo;
        long createTime;
        List<Reply> replies = new ArrayList<>();
    }
    static class Record { int userId, isInvoiced; String title, amount, orderNo = ""; double hoursAgo; long createTime; }
    static class Msg { int id, userId; String title, content = ""; boolean read; double hoursAgo; long createTime; }
    static class Collect { int id, userId, demandId; double hoursAgo; long createTime; }
    static class Step { int demandId; long time; String operation; }
    static class Version { int version_code; String version_name, url; }

    List<Category> categories = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Task> tasks = new ArrayList<>();
    List<Bid> bids = new ArrayList<>();
    List<MainComment> comments = new ArrayList<>();
    List<Record> records = new ArrayList<>();
    List<Msg> messages = new ArrayList<>();
    List<Collect> collections = new ArrayList<>();
    List<Step> steps = new ArrayList<>();
    Version version;
    /** token -> user id, phone -> last SMS code, id counter, directory of stored files. */
    transient Map<String, Integer> tokens = new HashMap<>();
    transient Map<String, String> codes = new HashMap<>();
    transient int seq = 1000;
    transient Path dir;
    transient SecureRandom rnd = new SecureRandom();

    static Store load(Gson gson) {
        Store s;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            s = gson.fromJson(in, Store.class);
            s.dir = Files.createTempDirectory("stub-server-files");
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed.json not readable on the class path", e);
        }
        s.tokens = new HashMap<>();
        s.codes = new HashMap<>();
        s.rnd = new SecureRandom();
        s.seq = 1000;
        s.steps = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Task t : s.tasks) {
            t.createTime = now - (long) (t.hoursAgo * H);
            if (t.closeHoursAgo > 0) t.applyCloseTime = now - (long) (t.closeHoursAgo * H);
            if (t.changeHoursAgo > 0) t.applyChangeTime = now - (long) (t.changeHoursAgo * H);
            if (t.apply != null) t.apply.createTime = now - (long) (t.apply.hoursAgo * H);
            if (t.price == 0) t.price = t.winner > 0 && s.bid(t.id, t.winner) != null ? s.bid(t.id, t.winner).price : t.budget;
            if (t.changedPrice == 0) t.changedPrice = t.price;
            for (String f : (t.files + "|" + t.filesNew + "|" + (t.apply == null ? "" : t.apply.fileSrc)).split("\\|"))
                if (!f.isEmpty() && !f.contains("://")) s.placeholder(f);
        }
        for (Bid b : s.bids) b.createTime = now - (long) (b.hoursAgo * H);
        for (MainComment c : s.comments) {
            c.createTime = now - (long) (c.hoursAgo * H);
            for (Reply r : c.replies) r.createTime = now - (long) (r.hoursAgo * H);
        }
        for (Record r : s.records) r.createTime = now - (long) (r.hoursAgo * H);
        for (Msg m : s.messages) m.createTime = now - (long) (m.hoursAgo * H);
        for (Collect c : s.collections) c.createTime = now - (long) (c.hoursAgo * H);
        for (Task t : s.tasks) s.seedSteps(t, now);
        return s;
    }

    /** The progress a seeded task has gone through to reach its state. */
    private void seedSteps(Task t, long now) {
        step(t.id, t.createTime, "雇主" + user(t.employerUid).nickname + "发布了任务");
        for (Bid b : bids) if (b.demandId == t.id) step(t.id, b.createTime, user(b.userId).nickname + "参与了投标");
        if (t.winner > 0) step(t.id, (t.createTime + now) / 2, "雇主选定" + user(t.winner).nickname + "为中标服务商");
        if (t.apply != null) step(t.id, t.apply.createTime, "服务商提交了验收申请");
        if (t.state == 14 || t.state == 15) step(t.id, now - 2 * H, "雇主验收通过");
        if (t.state == 15) step(t.id, now - H, "双方完成评价，任务完成");
        if (t.applyCloseTime > 0) step(t.id, t.applyCloseTime, "雇主申请关闭任务");
        if (t.state == 17) step(t.id, now - H, "任务已关闭");
        if (t.applyChangeTime > 0) step(t.id, t.applyChangeTime, "雇主申请变更任务");
    }

    /** A small JPEG written under the given name, so that seeded file names are served. */
    private void placeholder(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x609dd1));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        try {
            ImageIO.write(img, "jpg", dir.resolve(name).toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- lookups and changes

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) if (phone.equals(u.phone)) return u;
        return null;
    }

    Task task(int id) {
        for (Task t : tasks) if (t.id == id) return t;
        return null;
    }

    Bid bid(int demandId, int userId) {
        for (Bid b : bids) if (b.demandId == demandId && b.userId == userId) return b;
        return null;
    }

    Collect collect(int demandId, int userId) {
        for (Collect c : collections) if (c.demandId == demandId && c.userId == userId) return c;
        return null;
    }

    MainComment mainComment(int demandId, int userId) {
        for (MainComment c : comments) if (c.demandId == demandId && c.userId == userId) return c;
        return null;
    }

    int bidNumber(int demandId) {
        int n = 0;
        for (Bid b : bids) if (b.demandId == demandId) n++;
        return n;
    }

    String newToken(int userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    String sendCode(String phone) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    void step(int demandId, long time, String operation) {
        Step s = new Step();
        s.demandId = demandId;
        s.time = time;
        s.operation = operation;
        steps.add(s);
    }

    void message(int userId, String title, String content) {
        Msg m = new Msg();
        m.id = ++seq;
        m.userId = userId;
        m.title = title;
        m.content = content;
        m.createTime = System.currentTimeMillis();
        messages.add(m);
    }

    /** Stores bytes as a served file and gives back its name. */
    String saveFile(String prefix, byte[] data) {
        String ext = data.length > 1 && (data[0] & 0xff) == 0x89 && data[1] == 'P' ? ".png" : ".jpg";
        String name = prefix + "_" + (++seq) + ext;
        try {
            Files.write(dir.resolve(name), data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return name;
    }

    boolean hasFile(String name) {
        return name.matches("[A-Za-z0-9._-]+") && Files.isRegularFile(dir.resolve(name));
    }

    // ---- JSON views (keys as the app's entities and UserBean read them)

    static String url(String base, String name) {
        return name == null || name.isEmpty() || name.contains("://") ? (name == null ? "" : name) : base + "/files/" + name;
    }

    static String urls(String base, String joined) {
        StringBuilder sb = new StringBuilder();
        for (String f : joined.split("\\|")) if (!f.isEmpty()) sb.append(sb.length() == 0 ? "" : "|").append(url(base, f));
        return sb.toString();
    }

    static String fmt(double d) {
        return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? null : new JsonPrimitive(v.toString());
            if (e != null) o.add((String) kv[i], e);
        }
        return o;
    }

    String categoryName(int id) {
        for (Category c : categories) if (c.id == id) return c.name;
        return "";
    }

    static String authName(User u) {
        return u.qyrz == 2 ? "企业认证" : u.grrz == 2 ? "个人认证" : "未认证";
    }

    JsonObject userJson(User u, String base) {
        return obj("user_id", u.id, "nickname", u.nickname, "sex", u.sex, "portrait_url", url(base, u.portrait),
                "authentication", u.authentication, "phone", u.phone, "safeEmail", u.safeEmail, "money_PB", u.money,
                "integral", u.integral, "safePhone", u.safePhone, "qyrz", u.qyrz, "grrz", u.grrz);
    }

    /** A Task as the caller (null when not logged in) sees it. */
    JsonObject taskJson(Task t, User me, String base) {
        User em = user(t.employerUid), fa = t.winner > 0 ? user(t.winner) : null;
        long left = (t.createTime + t.validDays * DAY - System.currentTimeMillis()) / DAY;
        return obj("demandId", t.id, "title", t.title, "orderNo", t.orderNo,
                "employerUid", em.id, "employerName", em.nickname, "employerHeadImg", url(base, em.portrait),
                "facilitatorUid", fa == null ? 0 : fa.id, "facilitatorName", fa == null ? "" : fa.nickname,
                "facilitatorHeadImg", fa == null ? "" : url(base, fa.portrait),
                "parentTypeName", categoryName(t.parentId), "typeName", t.typeName, "stateName", STATE_NAMES[t.state - 11],
                "desc", t.desc, "descNew", t.descNew, "publishFileSrc", urls(base, t.files), "publishFileSrcNew", urls(base, t.filesNew),
                "budget", t.budget, "bidPrice", fa == null ? 0.0 : t.price, "price", t.price, "changedPrice", t.changedPrice,
                "isBid", fa == null ? 0 : 1, "inteval", Math.max(0, left), "isInvoice", t.isInvoice,
                "isCollected", me != null && collect(t.id, me.id) != null ? 1 : 0, "state", t.state, "ckState", me == null ? 0 : me.maker,
                "createTime", t.createTime, "applyCloseTime", t.applyCloseTime, "applyChangeTime", t.applyChangeTime,
                "bidNumber", bidNumber(t.id));
    }

    /** A BidPeople. */
    JsonObject bidJson(Bid b, String base) {
        User u = user(b.userId);
        int total = 0;
        for (Bid x : bids) if (x.userId == u.id) total++;
        return obj("userId", u.id, "userName", u.nickname, "userHeadImg", url(base, u.portrait), "stateName", authName(u),
                "desc", b.desc, "price", b.price, "totalBidNumber", total);
    }

    /** An Order; lost marks a task that another bidder won. */
    JsonObject orderJson(Task t, User me, boolean lost) {
        Collect c = me == null ? null : collect(t.id, me.id);
        return obj("demandId", t.id, "title", t.title, "parentTypeName", categoryName(t.parentId), "typeName", t.typeName,
                "stateName", lost ? "未中标" : STATE_NAMES[t.state - 11], "collectionId", c == null ? "" : "" + c.id,
                "budget", t.budget, "state", lost ? 3 : ORDER_STATES[t.state - 11], "bidNumber", bidNumber(t.id));
    }

    /** A Comment (a reply under a main comment). */
    JsonObject replyJson(Reply r, String base) {
        User u = user(r.userId);
        return obj("id", r.id, "userId", u.id, "userName", u.nickname, "userHeadImg", url(base, u.portrait),
                "content", r.content, "createTime", r.createTime);
    }

    JsonObject commentJson(MainComment c, String base) {
        JsonArray list = new JsonArray();
        for (Reply r : c.replies) list.add(replyJson(r, base));
        User u = user(c.userId);
        return obj("id", c.id, "userId", u.id, "userName", u.nickname, "userHeadImg", url(base, u.portrait), "createTime", c.createTime,
                "star", c.star, "content", c.content, "replyNumber", c.replies.size(), "replyList", list);
    }
}
