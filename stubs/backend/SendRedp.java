package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Paying for red packets in the backend stand-in. With the balance (behind the pay password) the
 * packet is stored at once, for the users its conditions or phone numbers target; with Alipay the
 * answer is an order for the billing stand-in, which never pays, so no packet is stored. The
 * copy calls send one of the user's own packets again with a new type, count and amount.
 */
final class SendRedp {

    static final int MIN_TARGET_USERS = 50;
    static final long MIN_SHARE = 10;           // fen
    static final long MAX_SHARE = 100 * 100;
    static final long MAX_TOTAL = 1000 * 100;
    static final long LIFETIME_DAYS = 3;
    private static final String MOBILE = "^(13[0-9]|14[5|7|9]|15[0|1|2|3|5|6|7|8|9]|17[0|1|3|5|6|7|8]|18[0-9])[0-9]{8}$";

    private final State st;

    SendRedp(State st) {
        this.st = st;
    }

    void register(Backend b) {
        b.add("payRedpWithBalance", true, (s, req) -> payWithBalance(s, req, newRedp(s, req)));
        b.add("copyAndPayRedpWithBalance", true, (s, req) -> payWithBalance(s, req, copy(s, req)));
        b.add("payRedpWithAlipay", true, (s, req) -> order(newRedp(s, req)));
        b.add("copyAndPayRedpWithAlipay", true, (s, req) -> order(copy(s, req)));
    }

    /** Checks the password and the balance, then stores the packet and takes its amount. */
    private Object payWithBalance(Session s, JsonObject req, State.Redp r) throws Fail {
        PayPassword.check(s.user, Api.str(req, "payPassword"));
        if (s.user.balance < r.totalFee) {
            throw new Fail(400, "余额不足");
        }
        st.redps.put(r.redpId, r);
        st.addRecord(s.user, 1, 2, r.totalFee, "发红包：" + r.title);
        return new JsonObject();
    }

    /** An Alipay order string for the packet; the packet waits for a payment that never comes. */
    private Object order(State.Redp r) {
        JsonObject data = new JsonObject();
        data.addProperty("alipayOrderString", String.format("out_trade_no=\"%d\"&subject=\"%s\"&body=\"红包\"&total_fee=\"%.2f\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"", r.redpId, r.title, State.yuan(r.totalFee)));
        return data;
    }

    /** A packet from redpInfo {conditionList?, photosUrl, promotionUrl, redpCount, redpType, targetMobiles?, title, totalFee}. */
    private State.Redp newRedp(Session s, JsonObject req) throws Fail {
        JsonObject info = redpInfo(req);
        State.Redp r = unstored(s.user, info);
        r.title = Api.need(info, "title", "请填写标题");
        r.photosUrl = Api.need(info, "photosUrl", "请添加照片");
        r.promotionUrl = Api.str(info, "promotionUrl");
        JsonElement conditions = info.get("conditionList");
        if (conditions != null && conditions.isJsonArray()) {
            r.conditionList = conditions.getAsJsonArray();
        }
        String mobiles = Api.str(info, "targetMobiles");
        if (mobiles != null && !mobiles.trim().isEmpty()) {
            for (String mobile : mobiles.split(",")) {
                if (!mobile.trim().matches(MOBILE)) {
                    throw new Fail(400, "手机号码不正确：" + mobile);
                }
                r.targetMobiles.add(mobile.trim());
            }
        }
        return checkTargets(r);
    }

    /** A new packet like the user's own redpInfo.redpId, with the request's type, count and amount. */
    private State.Redp copy(Session s, JsonObject req) throws Fail {
        JsonObject info = redpInfo(req);
        String id = Api.need(info, "redpId", "红包不存在");
        State.Redp old;
        try {
            old = st.redps.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            old = null;
        }
        if (old == null || old.sender != s.user) {
            throw new Fail(400, "红包不存在");
        }
        State.Redp r = unstored(s.user, info);
        r.title = old.title;
        r.photosUrl = old.photosUrl;
        r.promotionUrl = old.promotionUrl;
        r.conditionList = old.conditionList.deepCopy();
        r.targetMobiles.addAll(old.targetMobiles);
        return checkTargets(r);
    }

    private static JsonObject redpInfo(JsonObject req) throws Fail {
        JsonElement info = req.get("redpInfo");
        if (info == null || !info.isJsonObject()) {
            throw new Fail(400, "缺少红包信息");
        }
        return info.getAsJsonObject();
    }

    /** A packet with a new id, not yet in the state, with type, count and amount checked. */
    private State.Redp unstored(State.User sender, JsonObject info) throws Fail {
        int type = Api.needInt(info, "redpType", "红包类型错误");
        int count = Api.needInt(info, "redpCount", "红包个数至少为1");
        long fee;
        try {
            fee = Math.round(Double.parseDouble(Api.need(info, "totalFee", "红包金额不能为0")) * 100);
        } catch (NumberFormatException e) {
            throw new Fail(400, "红包金额不正确");
        }
        if (type != 1 && type != 2) {
            throw new Fail(400, "红包类型错误");
        }
        if (count < 1) {
            throw new Fail(400, "红包个数至少为1");
        }
        if (fee / count < MIN_SHARE) {
            throw new Fail(400, "单个红包金额不能小于0.1");
        }
        if (fee / count > MAX_SHARE) {
            throw new Fail(400, "单个红包最大100元");
        }
        if (fee > MAX_TOTAL) {
            throw new Fail(400, "红包总金额最大1000元");
        }
        State.Redp r = new State.Redp(st.nextId(), st.nextId(), sender, new Date());
        r.redpType = type;
        r.redpCount = count;
        r.totalFee = fee;
        r.expirationTime = new Date(r.createTime.getTime() + TimeUnit.DAYS.toMillis(LIFETIME_DAYS));
        return r;
    }

    /** A packet goes to phone numbers, or to at least MIN_TARGET_USERS users by its conditions. */
    private State.Redp checkTargets(State.Redp r) throws Fail {
        if (r.targetMobiles.isEmpty() && r.conditionList.size() == 0) {
            throw new Fail(400, "请选择红包的发送对象");
        }
        if (r.targetMobiles.isEmpty() && Targeting.count(st, r.conditionList, r.sender) < MIN_TARGET_USERS) {
            throw new Fail(400, "发红包的目标人数要不少于" + MIN_TARGET_USERS + "人");
        }
        return r;
    }
}
