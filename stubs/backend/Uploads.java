package backend;

import com.google.gson.JsonObject;

/**
 * Image uploads of the backend stand-in: POST /api/upload/&lt;kind&gt;?token=... with the raw file bytes
 * (kind head or ad, no sign). The file is kept in {@link State#uploads} under the path it answers.
 */
final class Uploads {

    static final int MAX_BYTES = 5 * 1024 * 1024;

    private final State st;

    Uploads(State st) {
        this.st = st;
    }

    /** Stores {@code file} and answers {url: "/<kind>/<userId>_<random hex>.png"}. */
    JsonObject upload(String kind, String token, byte[] file) throws Fail {
        if (!"head".equals(kind) && !"ad".equals(kind)) {
            throw new Fail(404, "接口不存在: upload/" + kind);
        }
        Session s = token == null ? null : st.sessions.get(token);
        if (s == null) {
            throw new Fail(600, Backend.BAD_TOKEN);
        }
        if (file.length == 0) {
            throw new Fail(400, "文件为空");
        }
        if (file.length > MAX_BYTES) {
            throw new Fail(400, "图片过大");
        }
        String url;
        do {
            url = String.format("/%s/%d_%016x.png", kind, s.user.userId, st.random.nextLong());
        } while (st.uploads.containsKey(url));
        st.uploads.put(url, file);
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        return data;
    }
}
