package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Targeting APIs of the backend stand-in: the advertisers' merchant categories, the tag board and
 * folders they pick conditions from, and how many users a condition list reaches. {@link #matches}
 * is the rule a red packet's conditions apply to a user's saved tag values.
 */
public final class Targeting {

    /** A merchant category; its own tags and folders lead its board, the others go to "more". */
    private static final class Merchant {
        final int merchantId;
        final String merchantName;
        final int merchantType;   // 1 online shop, 2 store, 3 other
        final long[] tags;
        final long[] folders;

        Merchant(int merchantId, String merchantName, int merchantType, long[] tags, long... folders) {
            this.merchantId = merchantId;
            this.merchantName = merchantName;
            this.merchantType = merchantType;
            this.tags = tags;
            this.folders = folders;
        }
    }

    /** Every board starts with these; then the merchant's own. */
    private static final long[] BOARD_START = {State.TAG_SEX, State.TAG_AGE, State.TAG_ADDRESS};
    private static final long[] BOARD_TAGS = {State.TAG_BIRTHDAY, State.TAG_HEIGHT, State.TAG_WEIGHT,
            State.TAG_WORK_YEAR, State.TAG_JOB, State.TAG_HOBBY, State.TAG_INCOME};
    private static final long[] BOARD_FOLDERS = {State.FOLDER_CAR, State.FOLDER_FAMILY};

    private static final Merchant[] MERCHANTS = {
            new Merchant(1, "服装鞋包", 1, new long[]{State.TAG_HOBBY}),
            new Merchant(2, "数码家电", 1, new long[]{State.TAG_JOB, State.TAG_INCOME}),
            new Merchant(3, "母婴用品", 1, new long[]{}, State.FOLDER_FAMILY),
            new Merchant(4, "美妆个护", 1, new long[]{State.TAG_BIRTHDAY, State.TAG_HOBBY}),
            new Merchant(5, "餐饮美食", 2, new long[]{State.TAG_HOBBY}),
            new Merchant(6, "汽车服务", 2, new long[]{State.TAG_INCOME}, State.FOLDER_CAR),
            new Merchant(7, "教育培训", 2, new long[]{State.TAG_BIRTHDAY}, State.FOLDER_FAMILY),
            new Merchant(8, "美容美发", 2, new long[]{State.TAG_HEIGHT, State.TAG_WEIGHT}),
            new Merchant(9, "房产家居", 2, new long[]{State.TAG_INCOME}, State.FOLDER_FAMILY),
            new Merchant(10, "金融理财", 3, new long[]{State.TAG_JOB, State.TAG_INCOME, State.TAG_WORK_YEAR}),
            new Merchant(11, "旅游出行", 3, new long[]{State.TAG_HOBBY}, State.FOLDER_CAR),
            new Merchant(12, "其他", 3, new long[]{}),
    };

    private final State st;

    Targeting(State st) {
        this.st = st;
        Population.seed(st);
    }

    void register(Backend b) {
        b.add("getMerchantList", true, this::getMerchantList);
        b.add("getMerchantTagBoard", true, this::getMerchantTagBoard);
        b.add("getTagFolderInfoForMerchant", true, this::getTagFolderInfoForMerchant);
        b.add("getTargetUserCount", true, this::getTargetUserCount);
    }

    private Object getMerchantList(Session s, JsonObject req) throws Fail {
        int type = Api.needInt(req, "merchantType", "商户类型错误");
        JsonArray list = new JsonArray();
        for (Merchant m : MERCHANTS) {
            if (m.merchantType == type) {
                JsonObject o = new JsonObject();
                o.addProperty("merchantId", m.merchantId);
                o.addProperty("merchantName", m.merchantName);
                o.addProperty("merchantType", m.merchantType);
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("merchantList", list);
        return data;
    }

    /** The board: sex, age, address and the merchant's own tags and folders; the rest under "more". */
    private Object getMerchantTagBoard(Session s, JsonObject req) throws Fail {
        int id = Api.needInt(req, "merchantId", "请选择商户类型");
        Merchant m = null;
        for (Merchant candidate : MERCHANTS) {
            if (candidate.merchantId == id) {
                m = candidate;
            }
        }
        if (m == null) {
            throw new Fail(400, "商户类型不存在");
        }
        JsonArray board = new JsonArray();
        JsonArray more = new JsonArray();
        for (long code : BOARD_START) {
            board.add(item(board.size() + 1, st.tags.get(code), null));
        }
        for (long code : BOARD_TAGS) {
            JsonArray list = contains(m.tags, code) ? board : more;
            list.add(item(list.size() + 1, st.tags.get(code), null));
        }
        for (long id2 : BOARD_FOLDERS) {
            JsonArray list = contains(m.folders, id2) ? board : more;
            list.add(item(list.size() + 1, null, st.folders.get(id2)));
        }
        JsonObject data = new JsonObject();
        data.add("tagBoardItemList", board);
        data.add("moreItemList", more);
        return data;
    }

    /** A folder's tags with their dependencies and no values: the advertiser sets the conditions. */
    private Object getTagFolderInfoForMerchant(Session s, JsonObject req) throws Fail {
        return Tags.folderTags(st, req, null);
    }

    /** How many users other than the requester the conditions reach. */
    private Object getTargetUserCount(Session s, JsonObject req) throws Fail {
        JsonElement conditions = req.get("conditionList");
        if (conditions == null || !conditions.isJsonArray()) {
            throw new Fail(400, "请选择标签");
        }
        JsonObject data = new JsonObject();
        data.addProperty("targetUserCount", count(st, conditions.getAsJsonArray(), s.user));
        return data;
    }

    static int count(State st, JsonArray conditions, State.User except) {
        int count = 0;
        for (State.User u : st.usersById.values()) {
            if (u != except && matches(u, conditions)) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when u's saved tag values meet every condition {tagCode, tagCondition, tagType} (an empty
     * list meets everyone). A tag the user has not set meets no condition on it.
     */
    public static boolean matches(State.User u, JsonArray conditionList) {
        for (JsonElement e : conditionList) {
            JsonObject c = e.getAsJsonObject();
            State.TagValue value = u.tagValues.get(c.get("tagCode").getAsLong());
            if (value == null || !meets(Api.str(c, "tagType"), value.value, Api.str(c, "tagCondition"))) {
                return false;
            }
        }
        return true;
    }

    /** One condition, in the form its picker writes, against one value, in the form the profile keeps. */
    static boolean meets(String tagType, String value, String condition) {
        try {
            switch (String.valueOf(tagType)) {
                case "height":
                case "weight":
                case "year":
                    return inRange(Double.parseDouble(value), json(condition));
                case "birthday":
                    return inRange(age(value), json(condition));
                case "address":
                    return isNear(json(value), json(condition));
                case "cars":
                    for (JsonElement car : json(value).getAsJsonArray()) {
                        if (isCar(car.getAsJsonObject(), json(condition).getAsJsonObject())) {
                            return true;
                        }
                    }
                    return false;
                case "children":
                    for (JsonElement child : json(value).getAsJsonArray()) {
                        if (isChild(child.getAsJsonObject(), json(condition).getAsJsonObject())) {
                            return true;
                        }
                    }
                    return false;
                default:   // sex, option, multiple, boolean, job: a code in common
                    Set<String> wanted = codes(condition);
                    wanted.retainAll(codes(value));
                    return !wanted.isEmpty();
            }
        } catch (RuntimeException | ParseException ex) {
            return false;
        }
    }

    /** {min, max}, either absent for open. */
    private static boolean inRange(double v, JsonElement minMax) {
        JsonObject o = minMax.getAsJsonObject();
        return (!o.has("min") || v >= o.get("min").getAsDouble()) && (!o.has("max") || v <= o.get("max").getAsDouble());
    }

    /** Within the condition's radius (metres) of its centre. */
    private static boolean isNear(JsonElement address, JsonElement centre) {
        JsonObject a = address.getAsJsonObject();
        JsonObject c = centre.getAsJsonObject();
        double lat1 = Math.toRadians(a.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(c.get("latitude").getAsDouble());
        double dLng = Math.toRadians(a.get("longitude").getAsDouble() - c.get("longitude").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h)) <= c.get("radius").getAsDouble();
    }

    /** Each of brand and type that the condition sets is the car's; value lists the price codes. */
    private static boolean isCar(JsonObject car, JsonObject c) {
        return (!c.has("brand") || c.get("brand").equals(car.get("brand")))
                && (!c.has("type") || c.get("type").equals(car.get("type")))
                && (!c.has("value") || car.has("value") && codes(c.get("value").getAsString()).contains(car.get("value").getAsString()));
    }

    /** The child's sex when the condition sets one, and its age in years within {min, max}. */
    private static boolean isChild(JsonObject child, JsonObject c) throws ParseException {
        return (!c.has("sex") || c.get("sex").equals(child.get("sex"))) && inRange(age(child.get("birthday").getAsString()), c);
    }

    /** Whole years since a "yyyy-MM-dd" birthday. */
    private static int age(String birthday) throws ParseException {
        Date born = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday);
        Calendar b = Calendar.getInstance();
        b.setTime(born);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    /** The codes in a value: a JSON array, a {"job": code} object, one code, or a comma list. */
    private static Set<String> codes(String value) {
        Set<String> codes = new HashSet<>();
        JsonElement e;
        try {
            e = JsonParser.parseString(value);
        } catch (RuntimeException ex) {
            e = null;
        }
        if (e != null && e.isJsonArray()) {
            for (JsonElement code : e.getAsJsonArray()) {
                codes.add(code.getAsString());
            }
        } else if (e != null && e.isJsonObject() && e.getAsJsonObject().has("job")) {
            codes.add(e.getAsJsonObject().get("job").getAsString());
        } else {
            for (String code : value.split(",")) {
                codes.add(code.trim());
            }
        }
        return codes;
    }

    private static JsonElement json(String s) {
        return JsonParser.parseString(s);
    }

    private static boolean contains(long[] list, long code) {
        for (long c : list) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject tagInfo(State.Tag tag) {
        JsonObject info = new JsonObject();
        info.addProperty("tagCode", tag.tagCode);
        info.addProperty("tagName", tag.tagName);
        info.addProperty("tagType", tag.tagType);
        info.addProperty("tagValue", "");
        return info;
    }

    /** A SuperTag for the board: a tag with no value, or a folder still to fill. */
    private static JsonObject item(int sequence, State.Tag tag, State.Folder folder) {
        JsonObject item = new JsonObject();
        item.addProperty("tagBoardItemId", (tag != null ? tag.tagCode : 100 + folder.tagFolderId));
        item.addProperty("sequence", sequence);
        item.addProperty("itemType", tag != null ? 1 : 2);
        item.addProperty("isNeedInput", 1);
        item.addProperty("lastUpdateTime", "");
        if (tag != null) {
            item.add("tagInfo", tagInfo(tag));
        } else {
            JsonObject info = new JsonObject();
            info.addProperty("tagFolderId", folder.tagFolderId);
            info.addProperty("tagFolderName", folder.tagFolderName);
            item.add("tagFolderInfo", info);
        }
        return item;
    }
}
