// Stand-in for the app's backend: the endpoints, each computing its reply from the Store and the request.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stub.server.Store.obj;

class Handlers {
    /** A refused request: answered with this state_code and message. */
    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        /** Uploaded files by field name. */
        final Map<String, byte[]> files = new HashMap<>();
        String base;
        String msg = "操作成功";
    }

    interface Handler {
        JsonObject handle(Req r);
    }

    /** top: payload fields go to the top level of the reply (getUrl / getUrl_W calls); else under "content". */
    static class Route {
        final Handler h;
        final boolean top;

        Route(Handler h, boolean top) {
            this.h = h;
            this.top = top;
        }
    }

    final Store s;
    final Map<String, Route> routes = new HashMap<>();

    Handlers(Store s) {
        this.s = s;
        accountRoutes();
        taskRoutes();
        userRoutes();
    }

    private void c(String path, Handler h) {
        routes.put(path, new Route(h, false));
    }

    private void t(String path, Handler h) {
        routes.put(path, new Route(h, true));
    }

    // ---- request helpers

    static String opt(Req r, String k) {
        String v = r.p.get(k);
        return v == null ? "" : v.trim();
    }

    static String need(Req r, String k) {
        String v = opt(r, k);
        if (v.isEmpty()) throw new Refuse(400, "缺少参数：" + k);
        return v;
    }

    static int num(Req r, String k, int def) {
        String v = opt(r, k);
        if (v.isEmpty()) return def;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Refuse(400, "参数格式错误：" + k);
        }
    }

    static double amount(Req r, String k) {
        try {
            double d = Double.parseDouble(need(r, k));
            if (d > 0 && d < 1e9) return Math.round(d * 100) / 100.0;
        } catch (NumberFormatException ignored) {
        }
        throw new Refuse(400, "金额格式错误");
    }

    /** The caller given by token (or Token); null when none is sent; refused when it is not valid. */
    Store.User meOpt(Req r) {
        String t = r.p.containsKey("token") ? opt(r, "token") : opt(r, "Token");
        if (t.isEmpty()) return null;
        Integer id = s.tokens.get(t);
        if (id == null) throw new Refuse(401, "请先登录");
        return s.user(id);
    }

    Store.User me(Req r) {
        Store.User u = meOpt(r);
        if (u == null) throw new Refuse(401, "请先登录");
        return u;
    }

    Store.Task task(Req r) {
        Store.Task t = s.task(num(r, "demand_id", -1));
        if (t == null) throw new Refuse(404, "任务不存在");
        return t;
    }

    /** Checks msgCode against the last code sent to phone; consume drops it once used. */
    void code(Req r, String phone, boolean consume) {
        String c = need(r, "msgCode");
        if (!c.equals(s.codes.get(phone))) throw new Refuse(400, "验证码错误");
        if (consume) s.codes.remove(phone);
    }

    static String safePhone(Store.User u) {
        if (u.safePhone == null || u.safePhone.isEmpty()) throw new Refuse(400, "请先绑定安全手机");
        return u.safePhone;
    }

    static String phone(Req r, String k) {
        String p = need(r, k);
        if (!p.matches("1\\d{10}")) throw new Refuse(400, "手机号格式不正确");
        return p;
    }

    static String password(Req r, String k) {
        String p = need(r, k);
        if (!p.matches("(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,16}")) throw new Refuse(400, "密码须为6-16位字母和数字的组合");
        return p;
    }

    static <T> List<T> page(List<T> all, Req r) {
        int start = num(r, "start", 0), cnt = num(r, "cnt", 10);
        if (start < 0 || cnt < 0) throw new Refuse(400, "分页参数错误");
        return all.subList(Math.min(start, all.size()), Math.min(start + cnt, all.size()));
    }

    /** "" newest first, "0" budget ascending, "1" budget descending. */
    static void sortTasks(List<Store.Task> list, String sort) {
        Comparator<Store.Task> newest = Comparator.comparingLong((Store.Task t) -> t.createTime).thenComparingInt(t -> t.id).reversed();
        Comparator<Store.Task> budget = Comparator.comparingDouble(t -> t.budget);
        list.sort(sort.equals("0") ? budget.thenComparing(newest) : sort.equals("1") ? budget.reversed().thenComparing(newest) : newest);
    }

    static String filter(Req r, String k, String pattern) {
        String v = opt(r, k);
        if (!v.matches(pattern)) throw new Refuse(400, "筛选参数错误：" + k);
        return v;
    }

    JsonObject userReply(Store.User u, Req r) {
        return obj("user_info", s.userJson(u, r.base));
    }

    /** Login and OtherLogin: the user and a fresh token. OtherLogin with an unseen id and type makes a user bound to them. */
    JsonObject loggedIn(Store.User u, Req r) {
        r.msg = "登录成功";
        JsonObject o = userReply(u, r);
        o.addProperty("token", s.newToken(u.id));
        return o;
    }

    /** Sends a code to the caller's safe phone. */
    JsonObject sendSafePhoneCode(Req r) {
        s.sendCode(safePhone(me(r)));
        r.msg = "验证码已发送";
        return new JsonObject();
    }

    // ---- login, SMS codes, passwords, certificates, avatar (getUrl / getUrl_W: fields at the top level)

    private void accountRoutes() {
        t("/app/Login", r -> {
            String name = need(r, "loginName"), pwd = need(r, "pwd");
            Store.User u = s.userByPhone(name);
            if (u == null) throw new Refuse(404, "该手机号未注册");
            if (!u.password.equals(pwd)) throw new Refuse(401, "密码错误");
            return loggedIn(u, r);
        });
        t("/app/OtherLogin", r -> {
            String openid = need(r, "Openid"), type = need(r, "otherLoginType");
            for (Store.User u : s.users) {
                if (openid.equals(u.openid) && type.equals(u.loginType)) return loggedIn(u, r);
            }
            Store.User u = new Store.User();
            u.id = ++s.seq;
            u.nickname = "用户" + u.id;
            u.openid = openid;
            u.loginType = type;
            s.users.add(u);
            return loggedIn(u, r);
        });
        t("/app/SendSetSecurityPhoneMSGCode", r -> {
            Store.User u = me(r);
            String phone = phone(r, "phone");
            for (Store.User o : s.users)
                if (o != u && phone.equals(o.safePhone)) throw new Refuse(400, "该手机号已被其他账号绑定");
            s.sendCode(phone);
            r.msg = "验证码已发送";
            return new JsonObject();
        });
        t("/app/SetSafePhone", r -> {
            Store.User u = me(r);
            String phone = phone(r, "phone");
            code(r, phone, true);
            u.safePhone = phone;
            r.msg = "安全手机绑定成功";
            return userReply(u, r);
        });
        c("/sms/sendFindPWDCode", r -> {
            String phone = phone(r, "phone");
            if (s.userByPhone(phone) == null) throw new Refuse(404, "该手机号未注册");
            s.sendCode(phone);
            r.msg = "验证码已发送";
            return new JsonObject();
        });
        t("/app/FindPWDByPhone", r -> {
            String phone = phone(r, "phone");
            Store.User u = s.userByPhone(phone);
            if (u == null) throw new Refuse(404, "该手机号未注册");
            String pwd = password(r, "newPWD");
            code(r, phone, true);
            u.password = pwd;
            r.msg = "密码已重置";
            return obj("user_name", u.phone);
        });
        c("/sms/sendSafePhoneCode", this::sendSafePhoneCode);
        c("/sms/checkCode", r -> {
            code(r, safePhone(me(r)), false);
            r.msg = "验证成功";
            return new JsonObject();
        });
        t("/app/UpdatePay", r -> {
            Store.User u = me(r);
            String pay = need(r, "payPWD");
            if (!pay.matches("\\d{6}")) throw new Refuse(400, "支付密码须为6位数字");
            code(r, safePhone(u), true);
            u.payPassword = pay;
            r.msg = "支付密码修改成功";
            return new JsonObject();
        });
        t("/app/UpdatePWD", r -> {
            Store.User u = me(r);
            if (num(r, "Userid", -1) != u.id) throw new Refuse(403, "用户不匹配");
            if (!u.password.equals(need(r, "oldPWD"))) throw new Refuse(401, "原密码错误");
            String pwd = password(r, "newPWD");
            code(r, safePhone(u), true);
            u.password = pwd;
            r.msg = "密码修改成功";
            return obj("user_name", u.phone, "user_password", u.password);
        });
        t("/wallet/SendMSGCode_SetBankInfo", this::sendSafePhoneCode);
        t("/wallet/SetBankInfo", r -> {
            Store.User u = me(r);
            Store.Bank b = new Store.Bank();
            b.name = need(r, "name");
            b.card = need(r, "card").replace(" ", "");
            b.address = need(r, "address");
            b.bankName = need(r, "bankName");
            if (!b.card.matches("\\d{12,19}")) throw new Refuse(400, "银行卡号格式不正确");
            code(r, safePhone(u), true);
            u.bank = b;
            r.msg = "银行卡绑定成功";
            return new JsonObject();
        });
        t("/app/SavePersonalCertificate", r -> {
            Store.User u = me(r);
            if (u.grrz == 2) throw new Refuse(400, "您已通过个人认证");
            JsonObject cert = cert(r, new String[]{"name", "identity_number", "address_Province", "address_City"},
                    new String[]{"address_Town", "address"}, "identity_obverse", "identity_reverse");
            u.personalCert = cert;
            u.grrz = 1;
            r.msg = "提交成功，等待审核";
            return new JsonObject();
        });
        t("/app/SaveCompanyCertificate", r -> {
            Store.User u = me(r);
            if (u.qyrz == 2) throw new Refuse(400, "您已通过企业认证");
            JsonObject cert = cert(r, new String[]{"name", "identity_number", "enterprise_name", "enterprise_phone", "business_license", "organization_code"},
                    new String[]{"corporation_Province", "corporation_City", "corporation_Town", "corporation_Address",
                            "company_Province", "company_City", "company_Town", "company_Address"},
                    "identity_obverse", "identity_reverse", "license_obverse", "license_reverse");
            u.companyCert = cert;
            u.qyrz = 1;
            r.msg = "提交成功，等待审核";
            return new JsonObject();
        });
        t("/app/UpdateHeadImg", r -> {
            Store.User u = me(r);
            byte[] f = r.files.get("file");
            if (f == null || f.length == 0) throw new Refuse(400, "请选择头像图片");
            u.portrait = s.saveFile("head_" + u.id, f);
            r.msg = "头像上传成功";
            return obj("sPath", Store.url(r.base, u.portrait));
        });
    }

    /** Reads a certificate's fields and stores its photos; the first names and the files are required. */
    private JsonObject cert(Req r, String[] required, String[] optional, String... files) {
        JsonObject o = new JsonObject();
        for (String k : required) o.addProperty(k, need(r, k));
        for (String k : optional) o.addProperty(k, opt(r, k));
        if (!o.get("identity_number").getAsString().matches("\\d{17}[\\dXx]")) throw new Refuse(400, "身份证号格式不正确");
        for (String k : files) {
            byte[] f = r.files.get(k);
            if (f == null || f.length == 0) throw new Refuse(400, "请上传证件照片");
        }
        for (String k : files) o.addProperty(k, s.saveFile(k, r.files.get(k)));
        return o;
    }

    // ---- tasks, bids, acceptance, close/change answers, progress, comments, collections, orders

    private void taskRoutes() {
        c("/index/queryIndexTask", r -> {
            String isBid = filter(r, "is_bid", "[01]?"), sort = filter(r, "sort", "[01]?"), parent = filter(r, "parentId", "\\d{0,6}");
            List<Store.Task> list = new ArrayList<>();
            for (Store.Task t : s.tasks)
                if ((isBid.isEmpty() || (t.winner > 0) == isBid.equals("1")) && (parent.isEmpty() || t.parentId == Integer.parseInt(parent)))
                    list.add(t);
            sortTasks(list, sort);
            List<Store.Task> pg = page(list, r);
            if (pg.isEmpty() && num(r, "start", 0) == 0 && !(isBid + parent).isEmpty())
                throw new Refuse(404, "没有符合条件的任务");
            Store.User me = quietUser(r);
            JsonArray a = new JsonArray();
            for (Store.Task t : pg) a.add(s.taskJson(t, me, r.base));
            return obj("list", a);
        });
        c("/index/queryTaskDetail", r -> {
            Store.User me = meOpt(r);
            Store.Task t = task(r);
            JsonArray list = new JsonArray();
            for (int i = s.bids.size() - 1; i >= 0; i--)
                if (s.bids.get(i).demandId == t.id) list.add(s.bidJson(s.bids.get(i), r.base));
            Store.Bid w = t.winner > 0 ? s.bid(t.id, t.winner) : null;
            return obj("order", s.taskJson(t, me, r.base), "bidder", w == null ? null : s.bidJson(w, r.base), "list", list);
        });
        c("/index/queryBidInfo", r -> {
            Store.User me = me(r);
            Store.Bid b = s.bid(task(r).id, me.id);
            if (b == null) throw new Refuse(404, "您还没有投标");
            return obj("bid", obj("price", Store.fmt(b.price), "desc", b.desc));
        });
        c("/index/saveBidInfo", r -> {
            Store.User me = me(r);
            Store.Task t = task(r);
            if (t.employerUid == me.id) throw new Refuse(400, "自己不能给自己的任务投标");
            if (t.state != 11) throw new Refuse(400, "该任务已停止投标");
            if (me.guarantee != 2) throw new Refuse(403, "请先进行雇主保障");
            if (t.isInvoice != 0 && me.maker != 2) throw new Refuse(403, "该订单需要发票，请加入创客伙伴");
            double price = amount(r, "budget");
            Store.Bid b = s.bid(t.id, me.id);
            boolean isNew = b == null;
            if (isNew) {
                b = new Store.Bid();
                b.demandId = t.id;
                b.userId = me.id;
                s.bids.add(b);
            }
            b.price = price;
            b.desc = opt(r, "desc");
            b.fileSrc = images(r, "bid_" + t.id);
            b.createTime = System.currentTimeMillis();
            s.step(t.id, b.createTime, me.nickname + (isNew ? "参与了投标" : "修改了投标"));
            if (isNew) s.message(t.employerUid, "您的任务《" + t.title + "》收到新的投标", me.nickname + "报价" + Store.fmt(price) + "PB");
            r.msg = isNew ? "投标成功" : "投标修改成功";
            return obj("bid", s.bidJson(b, r.base));
        });
        c("/index/deleteBidInfo", r -> {
            Store.User me = me(r);
            Store.Task t = task(r);
            Store.Bid b = s.bid(t.id, me.id);
            if (b == null) throw new Refuse(404, "您还没有投标");
            if (t.state != 11 || t.winner == me.id) throw new Refuse(400, "当前状态不能撤回投标");
            s.bids.remove(b);
            s.step(t.id, System.currentTimeMillis(), me.nickname + "撤回了投标");
            r.msg = "撤回投标成功";
            return obj("bidNumber", s.bidNumber(t.id));
        });
        c("/index/queryValidateApply", r -> {
            Store.User me = me(r);
            Store.Task t = task(r);
            if (me.id != t.winner && me.id != t.employerUid) throw new Refuse(403, "您无权查看该验收申请");
            Store.Apply a = t.apply == null ? new Store.Apply() : t.apply;
            return obj("bid", obj("content", a.content, "fileSrc", Store.urls(r.base, a.fileSrc), "createTime", a.createTime));
        });
        c("/index/saveValidateApply", r -> {
            Store.User me = me(r);
            Store.Task t = task(r);
            if (me.id != t.winner) throw new Refuse(403, "只有中标的服务商可以申请验收");
            if (t.state != 12) throw new Refuse(400, "当前状态不能申请验收");
            String desc = need(r, "desc");
            Store.Apply a = new Store.Apply();
            a.content = desc;
            a.fileSrc = images(r, "accept_" + t.id);
            a.createTime = System.currentTimeMillis();
            t.apply = a;
            t.state = 13;
            s.step(t.id, a.createTime, "服务商" + me.nickname + "提交了验收申请");
            s.message(t.employerUid, "任务《" + t.title + "》已提交验收", desc);
            r.msg = "验收申请已提交";
            return obj("state", t.state);
        });
        c("/index/handleCloseDemandApply", r -> answer(r, 16, "关闭"));
        c("/index/handleChangeDemandApply", r -> answer(r, 18, "变更"));
        c("/index/queryOrderProgress", r -> {
            me(r);
            Store.Task t = task(r);
            List<Store.Step> list = new ArrayList<>();
            for (Store.Step st : s.steps) if (st.demandId == t.id) list.add(st);
            list.sort(Comparator.comparingLong((Store.Step st) -> st.time).reversed());
            JsonArray a = new JsonArray();
            for (Store.Step st : list) a.add(obj("create_time", "" + st.time, "operation", st.operation));
            return obj("list", a);
        });
        c("/comment/queryMainComment", r -> {
            me(r);
            Store.Task t = task(r);
            Store.MainComment em = s.mainComment(t.id, t.employerUid), fa = t.winner > 0 ? s.mainComment(t.id, t.winner) : null;
            if (fa == null) throw new Refuse(414, "服务商还没有评价");
            return obj("employerComment", em == null ? null : s.commentJson(em, r.base), "facilitatorComment", s.commentJson(fa, r.base));
        });
        c("/comment/saveMainComment", r -> {
            Store.User me = me(r);
            Store.Task t = task(r);
            if (me.id != t.winner && me.id != t.employerUid) throw new Refuse(403, "您不能评价该任务");
            if (t.state != 14 && t.state != 15) throw new Refuse(400, "任务还不能评价");
            if (s.mainComment(t.id, me.id) != null) throw new Refuse(400, "您已经评价过了");
            int star = num(r, "star", 0);
            if (star < 1 || star > 5) throw new Refuse(400, "评分须为1-5星");
            Store.MainComment c = new Store.MainComment();
            c.id = ++s.seq;
            c.demandId = t.id;
            c.userId = me.id;
            c.star = star;
            c.content = need(r, "content");
            c.createTime = System.currentTimeMillis();
            s.comments.add(c);
            s.step(t.id, c.createTime, (me.id == t.winner ? "服务商" : "雇主") + me.nickname + "发表了评价");
            if (t.state == 14 && s.mainComment(t.id, t.employerUid) != null && s.mainComment(t.id, t.winner) != null) {
                t.state = 15;
                s.step(t.id, c.createTime + 1, "双方完成评价，任务完成");
            }
            s.message(me.id == t.winner ? t.employerUid : t.winner, "任务《" + t.title + "》收到新的评价", c.content);
            r.msg = "评价成功";
            return obj("comment", s.commentJson(c, r.base));
        });
        c("/comment/saveInnerComment", r -> {
            Store.User me = me(r);
            int id = num(r, "comment_id", -1);
            Store.MainComment main = null;
            for (Store.MainComment c : s.comments) if (c.id == id) main = c;
            if (main == null) throw new Refuse(404, "评价不存在");
            Store.Task t = s.task(main.demandId);
            if (me.id != t.winner && me.id != t.employerUid) throw new Refuse(403, "您暂没有评论权限");
            Store.Reply reply = new Store.Reply();
            reply.id = ++s.seq;
            reply.userId = me.id;
            reply.content = need(r, "content");
            reply.toUid = opt(r, "to_uid").isEmpty() ? null : num(r, "to_uid", 0);
            reply.createTime = System.currentTimeMillis();
            main.replies.add(reply);
            r.msg = "回复成功";
            return obj("reply", s.replyJson(reply, r.base), "replyNumber", main.replies.size());
        });
        c("/collection/collectOrNot", r -> {
            Store.User me = me(r);
            Store.Task t = task(r);
            Store.Collect c = s.collect(t.id, me.id);
            String want = filter(r, "is_collect", "[01]?");
            if (want.isEmpty()) want = c == null ? "1" : "0";
            if (want.equals("1") && c == null) {
                c = new Store.Collect();
                c.id = ++s.seq;
                c.userId = me.id;
                c.demandId = t.id;
                c.createTime = System.currentTimeMillis();
                s.collections.add(c);
            } else if (want.equals("0") && c != null) {
                s.collections.remove(c);
                c = null;
            }
            r.msg = c != null ? "收藏成功" : "已取消收藏";
            return obj("isCollected", c != null ? 1 : 0, "collectionId", c == null ? "" : "" + c.id);
        });
        c("/collection/myCollection", r -> {
            Store.User me = me(r);
            String won = filter(r, "sort", "[01]?"), order = filter(r, "isEfficent", "[012]?"), parent = filter(r, "parentId", "\\d{0,6}");
            List<Store.Task> list = new ArrayList<>();
            for (Store.Collect c : s.collections) {
                Store.Task t = c.userId == me.id ? s.task(c.demandId) : null;
                if (t != null && (won.isEmpty() || (t.winner > 0) == won.equals("1")) && (parent.isEmpty() || t.parentId == Integer.parseInt(parent)))
                    list.add(t);
            }
            sortTasks(list, order.isEmpty() || order.equals("0") ? "" : order.equals("1") ? "0" : "1");
            List<Store.Task> pg = page(list, r);
            if (pg.isEmpty()) throw new Refuse(404, list.isEmpty() ? "您还没有收藏哟~" : "没有更多了");
            JsonArray a = new JsonArray();
            for (Store.Task t : pg) a.add(s.orderJson(t, me, false));
            return obj("list", a);
        });
        c("/FacilitatorCollectionDelete", r -> {
            Store.User me = me(r);
            int id = num(r, "id", -1);
            for (Iterator<Store.Collect> it = s.collections.iterator(); it.hasNext(); ) {
                Store.Collect c = it.next();
                if (c.id == id && c.userId == me.id) {
                    it.remove();
                    r.msg = "删除成功";
                    return obj("id", id);
                }
            }
            throw new Refuse(404, "收藏不存在");
        });
        c("/collection/myOrder", r -> {
            Store.User me = me(r);
            String done = filter(r, "isCompleted", "[01]");
            boolean employer = opt(r, "identity").equals("employer");
            List<Store.Task> list = new ArrayList<>();
            for (Store.Task t : s.tasks) {
                if (employer ? t.employerUid != me.id : s.bid(t.id, me.id) == null) continue;
                boolean lost = !employer && t.winner > 0 && t.winner != me.id;
                boolean finished = lost || t.state == 14 || t.state == 15 || t.state == 17;
                if (finished == done.equals("1")) list.add(t);
            }
            sortTasks(list, "");
            List<Store.Task> pg = page(list, r);
            if (pg.isEmpty()) throw new Refuse(404, list.isEmpty() ? "没有订单哟~" : "没有更多了");
            JsonArray a = new JsonArray();
            for (Store.Task t : pg) a.add(s.orderJson(t, me, !employer && t.winner > 0 && t.winner != me.id));
            return obj("list", a);
        });
    }

    /** A caller from the token when it is valid; never refuses (the home list is public). */
    private Store.User quietUser(Req r) {
        try {
            return meOpt(r);
        } catch (Refuse e) {
            return null;
        }
    }

    /** An img value: a URL or stored name is kept; Base64 image data is stored as a file. */
    /** The images sent as img1 to img5, kept or saved, joined by '|'. */
    private String images(Req r, String prefix) {
        StringBuilder files = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            String v = opt(r, "img" + i);
            if (v.isEmpty()) continue;
            files.append(files.length() == 0 ? "" : "|").append(keptOrSaved(v, prefix));
        }
        return files.toString();
    }

    private String keptOrSaved(String v, String prefix) {
        int at = v.indexOf("/files/");
        if (at >= 0 && s.hasFile(v.substring(at + 7))) return v.substring(at + 7);
        if (v.contains("://") || s.hasFile(v)) return v;
        String b64 = v.startsWith("data:") ? v.substring(v.indexOf(',') + 1) : v;
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            throw new Refuse(400, "图片格式错误");
        }
        if (data.length == 0) throw new Refuse(400, "图片格式错误");
        return s.saveFile(prefix, data);
    }

    /** The winner's answer to the employer's close (16) or change (18) request. */
    private JsonObject answer(Req r, int state, String what) {
        Store.User me = me(r);
        Store.Task t = task(r);
        if (me.id != t.winner) throw new Refuse(403, "只有中标的服务商可以处理该申请");
        if (t.state != state) throw new Refuse(400, "该任务没有待处理的" + what + "申请");
        String op = need(r, "operation");
        if (!op.equals("pass") && !op.equals("reject")) throw new Refuse(400, "参数错误：operation");
        boolean pass = op.equals("pass");
        if (state == 16) {
            t.state = pass ? 17 : 12;
        } else {
            if (pass) {
                t.price = t.changedPrice;
                if (!t.descNew.isEmpty()) t.desc = t.descNew;
                if (!t.filesNew.isEmpty()) t.files = t.filesNew;
            }
            t.changedPrice = t.price;
            t.descNew = "";
            t.filesNew = "";
            t.state = 12;
        }
        String text = "服务商" + me.nickname + (pass ? "同意" : "拒绝") + what + "任务";
        s.step(t.id, System.currentTimeMillis(), text);
        s.message(t.employerUid, "任务《" + t.title + "》的" + what + "申请已处理", text);
        r.msg = pass ? "已同意" + what : "已拒绝" + what;
        return obj("state", t.state);
    }

    // ---- user, skills, wallet, roles, device, messages, version

    private void userRoutes() {
        c("/user/queryUserInfo", r -> s.userJson(me(r), r.base));
        c("/user/updateNickname", r -> {
            Store.User u = me(r);
            String name = need(r, "nickname");
            if (name.length() > 20) throw new Refuse(400, "昵称不能超过20个字");
            u.nickname = name;
            r.msg = "昵称修改成功";
            return s.userJson(u, r.base);
        });
        c("/user/updateEmail", r -> {
            Store.User u = me(r);
            String email = need(r, "email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refuse(400, "邮箱格式不正确");
            code(r, safePhone(u), true);
            u.safeEmail = email;
            r.msg = "邮箱修改成功";
            return s.userJson(u, r.base);
        });
        c("/skill/querySkill", r -> {
            Store.User u = me(r);
            JsonArray a = new JsonArray();
            for (int i = 0; i < s.categories.size(); i++) {
                Store.Category c = s.categories.get(i);
                a.add(obj("typeId", c.id, "typeName", c.name, "status", u.skills.charAt(i) == '1' ? 1 : 0));
            }
            return obj("list", a);
        });
        c("/skill/updateSkill", r -> {
            Store.User u = me(r);
            String sp = need(r, "specialty");
            if (!sp.matches("[01]{" + s.categories.size() + "}")) throw new Refuse(400, "技能参数错误");
            u.skills = sp;
            r.msg = "技能已保存";
            return obj("specialty", sp);
        });
        c("/wallet/myWallet", r -> {
            Store.User u = me(r);
            List<Store.Record> list = new ArrayList<>();
            for (Store.Record x : s.records) if (x.userId == u.id) list.add(x);
            list.sort(Comparator.comparingLong((Store.Record x) -> x.createTime).reversed());
            JsonArray a = new JsonArray();
            for (Store.Record x : page(list, r))
                a.add(obj("title", x.title, "afterTaxAmount", x.amount, "orderNo", x.orderNo, "isInvoiced", x.isInvoiced, "createTime", x.createTime));
            return obj("list", a, "money", u.money);
        });
        c("/userExpand/queryUserBank", r -> {
            Store.Bank b = me(r).bank;
            if (b == null) throw new Refuse(404, "您还没有绑定银行卡");
            return obj("name", b.name, "card", b.card, "bankName", b.bankName, "address", b.address);
        });
        c("/wallet/withdraw", r -> {
            Store.User u = me(r);
            double money = amount(r, "money");
            if (u.bank == null) throw new Refuse(400, "请先绑定银行卡");
            if (u.payPassword == null || !u.payPassword.equals(need(r, "payPWD"))) throw new Refuse(401, "支付密码错误");
            if (money > u.money) throw new Refuse(400, "余额不足");
            u.money = Math.round((u.money - money) * 100) / 100.0;
            Store.Record x = new Store.Record();
            x.userId = u.id;
            x.title = "提现到" + u.bank.bankName;
            x.amount = "-" + Store.fmt(money);
            x.createTime = System.currentTimeMillis();
            s.records.add(x);
            s.message(u.id, "提现申请已提交", "提现" + Store.fmt(money) + "PB到" + u.bank.bankName + "，请留意到账");
            r.msg = "提现申请已提交";
            return s.userJson(u, r.base);
        });
        c("/facilitator/queryFacilitator", r -> obj("status", "" + me(r).guarantee));
        c("/facilitator/applyGuarantee", r -> {
            Store.User u = me(r);
            if (u.guarantee == 2) throw new Refuse(400, "您已开通雇主保障");
            u.guarantee = 1;
            r.msg = "申请已提交，等待审核";
            return obj("status", "1");
        });
        c("/facilitator/queryIsMaker", r -> obj("status", me(r).maker));
        c("/facilitator/applyMaker", r -> {
            Store.User u = me(r);
            if (u.maker == 2) throw new Refuse(400, "您已是创客伙伴");
            u.maker = 1;
            r.msg = "申请已提交，等待审核";
            return obj("status", 1);
        });
        c("/device/updateDevice", r -> {
            // A guest's device is registered too, under no user.
            Store.User u = meOpt(r);
            Store.Device d = new Store.Device();
            d.deviceToken = need(r, "device_token");
            d.isIos = opt(r, "is_ios");
            d.appType = opt(r, "app_type");
            d.online = filter(r, "is_online", "[01]").equals("1");
            d.time = System.currentTimeMillis();
            if (u != null) u.device = d;
            r.msg = d.online ? "设备已上线" : "设备已下线";
            return obj("is_online", d.online ? 1 : 0);
        });
        c("/message/queryMessage", r -> {
            Store.User u = me(r);
            List<Store.Msg> list = new ArrayList<>();
            for (Store.Msg m : s.messages) if (m.userId == u.id) list.add(m);
            list.sort(Comparator.comparingLong((Store.Msg m) -> m.createTime).thenComparingInt(m -> m.id).reversed());
            JsonArray a = new JsonArray();
            for (Store.Msg m : page(list, r))
                a.add(obj("id", m.id, "title", m.title, "content", m.content, "createTime", m.createTime, "read", m.read));
            return obj("list", a, "unread", unread(u));
        });
        c("/message/readMessage", r -> {
            Store.User u = me(r);
            int id = num(r, "id", -1);
            for (Store.Msg m : s.messages) {
                if (m.id == id && m.userId == u.id) {
                    m.read = true;
                    return obj("unread", unread(u));
                }
            }
            throw new Refuse(404, "消息不存在");
        });
        c("/message/deleteMessage", r -> {
            Store.User u = me(r);
            List<String> ids = List.of(need(r, "ids").split("\\s*,\\s*"));
            int n = 0;
            for (Iterator<Store.Msg> it = s.messages.iterator(); it.hasNext(); ) {
                Store.Msg m = it.next();
                if (m.userId == u.id && ids.contains("" + m.id)) {
                    it.remove();
                    n++;
                }
            }
            if (n == 0) throw new Refuse(404, "消息不存在");
            r.msg = "已删除" + n + "条消息";
            return obj("deleted", n, "unread", unread(u));
        });
        c("/version/queryVersion", r -> obj("version_code", s.version.version_code, "version_name", s.version.version_name,
                "url", Store.url(r.base, s.version.url)));
    }

    private int unread(Store.User u) {
        int n = 0;
        for (Store.Msg m : s.messages) if (m.userId == u.id && !m.read) n++;
        return n;
    }
}
