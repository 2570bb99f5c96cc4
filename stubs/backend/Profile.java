package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Personal centre APIs of the backend stand-in: the packets a user sent and grabbed, invite codes and
 * their share text, the phone number, third-party binds and feedback.
 */
final class Profile {

    static final int PAGE = 20;
    private static final String[] BIND_KEYS = {"isQQBinded", "isWeixinBinded", "isWeiboBinded"}; // types 1, 2, 3

    private final State st;

    Profile(State st) {
        this.st = st;
    }

    void register(Backend b) {
        b.add("getMySentRedpList", true, this::getMySentRedpList);
        b.add("getMyAcquiredRedpList", true, this::getMyAcquiredRedpList);
        b.add("setInviteCodeOfInviter", true, this::setInviteCodeOfInviter);
        b.add("getInviteShareInfo", true, this::getInviteShareInfo);
        b.add("getIdentifyingCodeForChangeMobile", true, this::getIdentifyingCodeForChangeMobile);
        b.add("changeMobile", true, this::changeMobile);
        b.add("getThirdpartyBindInfo", true, this::getThirdpartyBindInfo);
        b.add("bindThirdPartyLogin", true, this::bindThirdPartyLogin);
        b.add("feedback", true, this::feedback);
    }

    /** The user's red packets, newest first, a page of those with an id below the redpId cursor. */
    private Object getMySentRedpList(Session s, JsonObject req) {
        String cursor = Api.str(req, "redpId");
        long before = cursor == null || cursor.isEmpty() ? Long.MAX_VALUE : Long.parseLong(cursor);
        List<State.Redp> all = new ArrayList<>(st.redps.values());
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && list.size() < PAGE; i--) {
            State.Redp r = all.get(i);
            if (r.sender != s.user || r.redpId >= before) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("createTime", format(r.createTime, "yyyy-MM-dd HH:mm:ss"));
            o.addProperty("expireTime", format(r.expirationTime, "yyyy-MM-dd HH:mm"));
            o.addProperty("isRedpDeleted", r.deleted ? 1 : 0);
            o.addProperty("redpId", r.redpId);
            o.addProperty("redpType", r.redpType);
            o.addProperty("title", r.title);
            o.addProperty("totalFee", State.yuan(r.totalFee));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("redpList", list);
        return data;
    }

    /** The shares the user got, newest first, a page of those got strictly before the acquiredTime cursor. */
    private Object getMyAcquiredRedpList(Session s, JsonObject req) {
        String before = Api.str(req, "acquiredTime");
        List<JsonObject> got = new ArrayList<>();
        for (State.Redp r : st.redps.values()) {
            for (State.RedpItem item : r.items) {
                String time = format(item.acquiredTime, "yyyy-MM-dd HH:mm:ss");
                if (item.user != s.user || (before != null && !before.isEmpty() && time.compareTo(before) >= 0)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("acquireTime", time);
                o.addProperty("expirationTime", format(r.expirationTime, "yyyy-MM-dd HH:mm"));
                o.addProperty("isRedpDeleted", r.deleted ? 1 : 0);
                o.addProperty("redpId", r.redpId);
                o.addProperty("redpMoney", State.yuan(item.money));
                o.addProperty("redpType", r.redpType);
                o.addProperty("title", r.title);
                got.add(o);
            }
        }
        JsonArray list = new JsonArray();
        got.sort((a, b) -> b.get("acquireTime").getAsString().compareTo(a.get("acquireTime").getAsString()));
        for (int i = 0; i < got.size() && i < PAGE; i++) {
            list.add(got.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("redpList", list);
        return data;
    }

    /** Records who invited the user: once, with another user's code. */
    private Object setInviteCodeOfInviter(Session s, JsonObject req) throws Fail {
        String code = Api.need(req, "inviteCode", "请输入邀请码").trim();
        if (s.user.inviteCode != null) {
            throw new Fail(400, "已经填写过邀请码");
        }
        if (code.equals(s.user.myInviteCode)) {
            throw new Fail(400, "不能填写自己的邀请码");
        }
        for (State.User u : st.usersById.values()) {
            if (u.myInviteCode.equals(code)) {
                s.user.inviteCode = code;
                return new JsonObject();
            }
        }
        throw new Fail(400, "邀请码不存在");
    }

    /** What the user shares to invite friends, made from the user's own invite code. */
    private Object getInviteShareInfo(Session s, JsonObject req) {
        String url = "http://invite.example/?inviteCode=" + s.user.myInviteCode;
        JsonObject data = new JsonObject();
        data.addProperty("title", "一起来抢红包");
        data.addProperty("description", "填写我的邀请码 " + s.user.myInviteCode + "，看广告抢现金红包");
        data.addProperty("shareUrl", url);
        data.addProperty("smsMessage", "我在抢红包，填写我的邀请码 " + s.user.myInviteCode + " 一起来抢：" + url);
        data.addProperty("thumbImageUrl", "http://invite.example/thumb.png");
        return data;
    }

    private Object getIdentifyingCodeForChangeMobile(Session s, JsonObject req) throws Fail {
        String mobile = freeMobile(s, req);
        String code = st.newCode(mobile);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return new JsonObject();
    }

    /** Moves the user to the new phone once the code sent to it is given. */
    private Object changeMobile(Session s, JsonObject req) throws Fail {
        String mobile = freeMobile(s, req);
        String code = Api.str(req, "identifyingCode");
        if (code == null || !st.useCode(mobile, code)) {
            throw new Fail(400, "验证码错误");
        }
        if (s.user.mobile != null) {
            st.usersByMobile.remove(s.user.mobile);
        }
        s.user.mobile = mobile;
        st.usersByMobile.put(mobile, s.user);
        return new JsonObject();
    }

    /** The requested new phone ("newMobile", or "mobile" for the code), refused when another user has it. */
    private String freeMobile(Session s, JsonObject req) throws Fail {
        String mobile = Api.str(req, req.has("newMobile") ? "newMobile" : "mobile");
        if (mobile == null || mobile.trim().isEmpty()) {
            throw new Fail(400, "请输入新手机号码");
        }
        State.User owner = st.usersByMobile.get(mobile);
        if (owner != null && owner != s.user) {
            throw new Fail(400, "该手机号已被其他账号使用");
        }
        return mobile;
    }

    private Object getThirdpartyBindInfo(Session s, JsonObject req) {
        JsonObject data = new JsonObject();
        for (int type = 1; type <= BIND_KEYS.length; type++) {
            data.addProperty(BIND_KEYS[type - 1], s.user.bindings.containsKey(type) ? 1 : 0);
        }
        return data;
    }

    private Object bindThirdPartyLogin(Session s, JsonObject req) throws Fail {
        int type = Api.needInt(req, "type", "绑定类型错误");
        if (type < 1 || type > BIND_KEYS.length) {
            throw new Fail(400, "绑定类型错误");
        }
        st.bind(s.user, type, Api.need(req, "openId", "缺少第三方账号"));
        return new JsonObject();
    }

    /** Takes a feedback message with a way to reach the user; the operator reads it in the output. */
    private Object feedback(Session s, JsonObject req) throws Fail {
        String content = Api.need(req, "content", "请输入内容");
        String mobile = Api.str(req, "mobile");
        String qq = Api.str(req, "qqNumber");
        if ((mobile == null || mobile.isEmpty()) && (qq == null || qq.isEmpty())) {
            throw new Fail(400, "请留下您的电话或QQ");
        }
        System.out.println("[backend] feedback from user " + s.user.userId + " (phone " + mobile + ", QQ " + qq + "): " + content);
        return new JsonObject();
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
