package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One API of the backend stand-in: computes the reply's {@code data} from the request and the state.
 * {@code s} is the caller's session, or null when the API needs no user and the request carries no token.
 */
public interface Api {

    Object call(Session s, JsonObject req) throws Fail;

    /** The request value as a string (numbers too), or null when absent or JSON null. */
    static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The request value as a non-empty string, else a 400 with {@code msg}. */
    static String need(JsonObject req, String key, String msg) throws Fail {
        String v = str(req, key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(400, msg);
        }
        return v;
    }

    /** The request value as an int, else a 400 with {@code msg}. */
    static int needInt(JsonObject req, String key, String msg) throws Fail {
        String v = need(req, key, msg);
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, msg);
        }
    }
}
