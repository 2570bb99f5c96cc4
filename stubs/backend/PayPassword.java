package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Security-question and pay-password APIs of the backend stand-in, kept in {@link State.User#secretQA}
 * and {@link State.User#payPassword}. Once a user has questions, changing them or a set pay password
 * takes a right answer to one of them; {@link #check} guards the balance payments.
 */
public final class PayPassword {

    static final List<String> QUESTIONS = Arrays.asList("您母亲的姓名是？", "您父亲的姓名是？", "您配偶的姓名是？",
            "您的出生地是？", "您小学的校名是？", "您最喜欢的电影是？", "您第一只宠物的名字是？");

    private final State st;

    PayPassword(State st) {
        this.st = st;
    }

    void register(Backend b) {
        b.add("getSecretQuestionList", true, this::getSecretQuestionList);
        b.add("getPayPasswordInfo", true, this::getPayPasswordInfo);
        b.add("saveSecretQA", true, this::saveSecretQA);
        b.add("validateSecretQA", true, this::validateSecretQA);
        b.add("savePayPassword", true, this::savePayPassword);
    }

    /** A balance payment: u must have a pay password and {@code payPassword} (MD5 hex) must be it. */
    public static void check(State.User u, String payPassword) throws Fail {
        if (u.payPassword == null) {
            throw new Fail(400, "请先设置支付密码");
        }
        if (!u.payPassword.equalsIgnoreCase(payPassword == null ? "" : payPassword)) {
            throw new Fail(400, "支付密码错误");
        }
    }

    private Object getSecretQuestionList(Session s, JsonObject req) {
        JsonObject data = new JsonObject();
        data.add("secretQuestionList", strings(QUESTIONS));
        return data;
    }

    /** Whether a pay password is set, and the user's own questions (to answer one before changing it). */
    private Object getPayPasswordInfo(Session s, JsonObject req) {
        JsonObject data = new JsonObject();
        data.addProperty("isPayPasswordSet", s.user.payPassword == null ? 0 : 1);
        data.add("secretQuestionList", strings(s.user.secretQA.keySet()));
        return data;
    }

    /** Replaces the questions with 2 or 3 different ones of the list, each answered. */
    private Object saveSecretQA(Session s, JsonObject req) throws Fail {
        validate(s.user, req, !s.user.secretQA.isEmpty());
        JsonElement list = req.get("newSecretQA");
        Map<String, String> qa = new LinkedHashMap<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                String question = e.isJsonObject() ? Api.str(e.getAsJsonObject(), "secretQuestion") : null;
                String answer = e.isJsonObject() ? Api.str(e.getAsJsonObject(), "secretAnswer") : null;
                if (!QUESTIONS.contains(question) || answer == null || answer.trim().isEmpty() || qa.containsKey(question)) {
                    throw new Fail(400, "密保问题不正确");
                }
                qa.put(question, answer.trim());
            }
        }
        if (qa.size() < 2 || qa.size() > 3) {
            throw new Fail(400, "至少需设置2个密保问题");
        }
        s.user.secretQA.clear();
        s.user.secretQA.putAll(qa);
        return new JsonObject();
    }

    private Object validateSecretQA(Session s, JsonObject req) {
        JsonObject data = new JsonObject();
        data.addProperty("isValidated", isRightAnswer(s.user, req) ? 1 : 0);
        return data;
    }

    /** Sets the pay password; the questions come first, and changing a set one takes a right answer. */
    private Object savePayPassword(Session s, JsonObject req) throws Fail {
        String pwd = Api.need(req, "newPayPassword", "请输入支付密码");
        if (s.user.secretQA.isEmpty()) {
            throw new Fail(400, "请先设置密保问题");
        }
        validate(s.user, req, s.user.payPassword != null);
        s.user.payPassword = pwd.toLowerCase();
        return new JsonObject();
    }

    private static void validate(State.User u, JsonObject req, boolean needed) throws Fail {
        if (needed && !isRightAnswer(u, req)) {
            throw new Fail(400, "密保答案错误");
        }
    }

    /** True when secretQAForValidate answers one of u's questions rightly. */
    private static boolean isRightAnswer(State.User u, JsonObject req) {
        JsonElement qa = req.get("secretQAForValidate");
        if (qa == null || !qa.isJsonObject()) {
            return false;
        }
        String answer = u.secretQA.get(Api.str(qa.getAsJsonObject(), "secretQuestion"));
        String given = Api.str(qa.getAsJsonObject(), "secretAnswer");
        return answer != null && given != null && answer.equals(given.trim());
    }

    private static JsonArray strings(Iterable<String> list) {
        JsonArray a = new JsonArray();
        for (String q : list) {
            a.add(q);
        }
        return a;
    }
}
