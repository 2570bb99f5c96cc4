package backend;

import com.google.gson.JsonObject;

/** Account APIs of the backend stand-in: SMS codes, login (phone and third party), profile, logout. */
public final class Accounts {

    private final State st;

    Accounts(State st) {
        this.st = st;
    }

    void register(Backend b) {
        b.add("getIdentifyingCode", false, this::getIdentifyingCode);
        b.add("login", false, this::login);
        b.add("thirdpartyLogin", false, this::thirdpartyLogin);
        b.add("thirdPartyLoginBindPhone", false, this::thirdPartyLoginBindPhone);
        b.add("saveUserInfo", true, this::saveUserInfo);
        b.add("logout", true, this::logout);
    }

    private Object getIdentifyingCode(Session s, JsonObject req) throws Fail {
        String mobile = Api.need(req, "mobile", "请输入手机号");
        String code = st.newCode(mobile);
        // Unlike a real SMS login, the stub sends no SMS: it only prints the code to standard
        // output, and Backend.lastCode reads it back.
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return new JsonObject();
    }

    private Object login(Session s, JsonObject req) throws Fail {
        String mobile = Api.need(req, "mobile", "请输入手机号");
        checkCode(mobile, Api.str(req, "identifyingCode"));
        State.User u = st.userByMobileOrNew(mobile);
        return loggedIn(u, req);
    }

    private Object thirdpartyLogin(Session s, JsonObject req) throws Fail {
        int type = Api.needInt(req, "type", "登录类型错误");
        String openId = Api.need(req, "openId", "缺少第三方账号");
        State.User u = st.userByThirdParty(type, openId);
        if (u == null) {
            u = st.newUser(null);
            u.userInfo = new State.UserInfo(Api.str(req, "headImgUrl"), Api.str(req, "nickname"));
            st.bind(u, type, openId);
        }
        return loggedIn(u, req);
    }

    private Object thirdPartyLoginBindPhone(Session s, JsonObject req) throws Fail {
        String mobile = Api.need(req, "mobile", "请输入手机号");
        int type = Api.needInt(req, "type", "登录类型错误");
        String openId = Api.need(req, "openId", "缺少第三方账号");
        checkCode(mobile, Api.str(req, "identifyingCode"));
        State.User u = st.userByMobileOrNew(mobile);
        st.bind(u, type, openId);
        return loggedIn(u, req);
    }

    /** Sets the profile; a request without headImgUrl keeps the one the user has. */
    private Object saveUserInfo(Session s, JsonObject req) throws Fail {
        String nickname = Api.need(req, "nickname", "请输入昵称").trim();
        String headImgUrl = Api.str(req, "headImgUrl");
        if ((headImgUrl == null || headImgUrl.isEmpty()) && s.user.userInfo != null) {
            headImgUrl = s.user.userInfo.headImgUrl;
        }
        s.user.userInfo = new State.UserInfo(headImgUrl, nickname);
        return new JsonObject();
    }

    private Object logout(Session s, JsonObject req) {
        st.sessions.remove(s.token);
        return new JsonObject();
    }

    private void checkCode(String mobile, String code) throws Fail {
        if (code == null || !st.useCode(mobile, code)) {
            throw new Fail(400, "验证码错误");
        }
    }

    /** Records the device, opens a session and answers the User for it. */
    private JsonObject loggedIn(State.User u, JsonObject req) {
        u.uuid = Api.str(req, "uuid");
        u.deviceModel = Api.str(req, "deviceModel");
        u.osVersion = Api.str(req, "osVersion");
        return userJson(u, st.newSession(u).token);
    }

    /** The client's User shape: {uuid, token, inviteCode, myInviteCode, mobile, userId, userInfo}. */
    public static JsonObject userJson(State.User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", u.uuid);
        o.addProperty("token", token);
        o.addProperty("inviteCode", u.inviteCode);
        o.addProperty("myInviteCode", u.myInviteCode);
        o.addProperty("mobile", u.mobile);
        o.addProperty("userId", String.valueOf(u.userId));
        if (u.userInfo == null) {
            o.add("userInfo", null);
        } else {
            JsonObject info = new JsonObject();
            info.addProperty("headImgUrl", u.userInfo.headImgUrl);
            info.addProperty("nickname", u.userInfo.nickname);
            o.add("userInfo", info);
        }
        return o;
    }
}
