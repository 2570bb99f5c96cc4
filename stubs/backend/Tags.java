package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Tag APIs of the backend stand-in, read from the tag catalogue in {@link State#tags} and the user's saved values. */
final class Tags {

    /** The board the registration screen asks for: sex, age (must be item 1), address, then a folder. */
    static final int BOARD_REGISTER = 4;

    /** The board of the user's own profile (MyTagsActivity): a tag of each kind its rows edit, then the folders. */
    static final int BOARD_PROFILE = 1;
    private static final long[] PROFILE_TAGS = {State.TAG_SEX, State.TAG_AGE, State.TAG_ADDRESS, State.TAG_HEIGHT,
            State.TAG_WEIGHT, State.TAG_BIRTHDAY, State.TAG_WORK_YEAR, State.TAG_JOB, State.TAG_HOBBY, State.TAG_INCOME,
            State.TAG_HOUSE};
    private static final long[] PROFILE_FOLDERS = {State.FOLDER_CAR, State.FOLDER_FAMILY};

    private final State st;

    Tags(State st) {
        this.st = st;
    }

    void register(Backend b) {
        b.add("getTagOptionList", false, this::getTagOptionList);
        b.add("getTagBoard", true, this::getTagBoard);
        b.add("saveTags", true, this::saveTags);
        b.add("getTagFolderInfo", true, this::getTagFolderInfo);
    }

    private Object getTagOptionList(Session s, JsonObject req) {
        JsonArray list = new JsonArray();
        for (State.Tag tag : st.tags.values()) {
            for (State.Option opt : tag.options) {
                JsonObject o = new JsonObject();
                o.addProperty("tagCode", opt.tagCode);
                o.addProperty("tagOptionCode", opt.tagOptionCode);
                o.addProperty("tagOptionName", opt.tagOptionName);
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("tagOptionList", list);
        return data;
    }

    /** Other board types have no items in this stand-in. */
    private Object getTagBoard(Session s, JsonObject req) throws Fail {
        int type = Api.needInt(req, "type", "标签类型错误");
        JsonArray list = new JsonArray();
        if (type == BOARD_REGISTER) {
            list.add(tagItem(s.user, type, list.size() + 1, st.tags.get(State.TAG_SEX)));
            list.add(tagItem(s.user, type, list.size() + 1, st.tags.get(State.TAG_AGE)));
            list.add(tagItem(s.user, type, list.size() + 1, st.tags.get(State.TAG_ADDRESS)));
            list.add(folderItem(s.user, type, list.size() + 1, st.folders.get(State.FOLDER_BODY)));
        } else if (type == BOARD_PROFILE) {
            for (long code : PROFILE_TAGS) {
                list.add(tagItem(s.user, type, list.size() + 1, st.tags.get(code)));
            }
            for (long id : PROFILE_FOLDERS) {
                list.add(folderItem(s.user, type, list.size() + 1, st.folders.get(id)));
            }
        }
        JsonObject data = new JsonObject();
        data.add("tagBoardItemList", list);
        return data;
    }

    private Object getTagFolderInfo(Session s, JsonObject req) throws Fail {
        return folderTags(st, req, s.user);
    }

    /** The asked folder's tags with their dependencies and u's values (none when u is null). */
    static Object folderTags(State st, JsonObject req, State.User u) throws Fail {
        State.Folder folder = st.folders.get((long) Api.needInt(req, "tagFolderId", "标签组不存在"));
        if (folder == null) {
            throw new Fail(400, "标签组不存在");
        }
        JsonArray list = new JsonArray();
        for (long code : folder.tagCodes) {
            State.Tag tag = st.tags.get(code);
            JsonObject o = tagInfo(u, tag);
            o.addProperty("dependOnTagCode", tag.dependOnTagCode);
            o.addProperty("dependOnTagValue", tag.dependOnTagValue);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("tagList", list);
        return data;
    }

    /** Checks every {tagCode, tagValue} first, then saves them all with the current time. */
    private Object saveTags(Session s, JsonObject req) throws Fail {
        JsonElement tags = req.get("tags");
        if (tags == null || !tags.isJsonArray()) {
            throw new Fail(400, "缺少标签");
        }
        for (JsonElement e : tags.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                throw new Fail(400, "标签格式错误");
            }
            State.Tag tag = tagOf(e.getAsJsonObject());
            String value = Api.str(e.getAsJsonObject(), "tagValue");
            if (value != null && !value.isEmpty() && !isValid(tag, value)) {
                throw new Fail(400, tag.tagName + "的值不正确");
            }
        }
        for (JsonElement e : tags.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            st.saveTagValue(s.user, tagOf(o).tagCode, Api.str(o, "tagValue"));
        }
        return new JsonObject();
    }

    private State.Tag tagOf(JsonObject o) throws Fail {
        String code = Api.need(o, "tagCode", "缺少标签编号");
        State.Tag tag;
        try {
            tag = st.tags.get(Long.parseLong(code.trim()));
        } catch (NumberFormatException e) {
            tag = null;
        }
        if (tag == null) {
            throw new Fail(400, "标签不存在: " + code);
        }
        return tag;
    }

    /** option: one of the tag's option codes; sex: "1" or "2"; address: a JSON object; others as sent. */
    private static boolean isValid(State.Tag tag, String value) {
        switch (tag.tagType) {
            case "option":
                for (State.Option opt : tag.options) {
                    if (String.valueOf(opt.tagOptionCode).equals(value)) {
                        return true;
                    }
                }
                return false;
            case "sex":
                return "1".equals(value) || "2".equals(value);
            case "address":
                try {
                    return JsonParser.parseString(value).isJsonObject();
                } catch (RuntimeException e) {
                    return false;
                }
            default:
                return true;
        }
    }

    /** A SuperTag of itemType 1 with the user's value and its time ("" when never set). */
    private static JsonObject tagItem(State.User u, int type, int sequence, State.Tag tag) {
        State.TagValue saved = u.tagValues.get(tag.tagCode);
        JsonObject item = boardItem(type, sequence, 1, saved == null ? "" : saved.time);
        item.add("tagInfo", tagInfo(u, tag));
        return item;
    }

    /** A TagInfo with u's value ("" when never set or u is null). */
    private static JsonObject tagInfo(State.User u, State.Tag tag) {
        State.TagValue saved = u == null ? null : u.tagValues.get(tag.tagCode);
        JsonObject info = new JsonObject();
        info.addProperty("tagCode", tag.tagCode);
        info.addProperty("tagName", tag.tagName);
        info.addProperty("tagType", tag.tagType);
        info.addProperty("tagValue", saved == null ? "" : saved.value);
        return info;
    }

    /** A SuperTag of itemType 2; its time is the latest of its tags' times, and it needs input while none is set. */
    private static JsonObject folderItem(State.User u, int type, int sequence, State.Folder folder) {
        String last = "";
        for (long code : folder.tagCodes) {
            State.TagValue saved = u.tagValues.get(code);
            if (saved != null && saved.time.compareTo(last) > 0) {
                last = saved.time;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("tagFolderId", folder.tagFolderId);
        info.addProperty("tagFolderName", folder.tagFolderName);
        JsonObject item = boardItem(type, sequence, 2, last);
        item.addProperty("isNeedInput", last.isEmpty() ? 1 : 0);
        item.add("tagFolderInfo", info);
        return item;
    }

    private static JsonObject boardItem(int type, int sequence, int itemType, String lastUpdateTime) {
        JsonObject item = new JsonObject();
        item.addProperty("tagBoardItemId", type * 100 + sequence);
        item.addProperty("sequence", sequence);
        item.addProperty("itemType", itemType);
        item.addProperty("isNeedInput", 1);
        item.addProperty("lastUpdateTime", lastUpdateTime);
        return item;
    }
}
