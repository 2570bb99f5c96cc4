package backend;

import com.google.gson.JsonArray;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** The backend stand-in's in-memory state: users, sessions, SMS codes, the tag catalogue and uploaded files. */
public class State {

    public static class UserInfo {
        public String headImgUrl;
        public String nickname;

        public UserInfo(String headImgUrl, String nickname) {
            this.headImgUrl = headImgUrl;
            this.nickname = nickname;
        }
    }

    public static class User {
        public final long userId;
        public final String myInviteCode;
        public String mobile;          // null for a third-party user that has not bound a phone
        public String inviteCode;      // the inviter's code, once set
        public UserInfo userInfo;      // null until the user enters a profile
        public String uuid;            // the device of the last login
        public String deviceModel;
        public String osVersion;
        public final Map<Integer, String> bindings = new HashMap<>();   // third-party type -> openId
        public final Map<Long, TagValue> tagValues = new HashMap<>();   // tagCode -> the user's saved value
        public long balance;                                            // in fen
        public final List<Record> records = new ArrayList<>();          // wallet history, oldest first
        public String payPassword;                                      // MD5 hex as the client sends it; null until set
        public final Map<String, String> secretQA = new LinkedHashMap<>(); // security question -> answer

        User(long userId) {
            this.userId = userId;
            this.myInviteCode = "HB" + userId;
        }
    }

    /** A tag of the catalogue; option tags carry their options (codes unique across all tags). */
    public static class Tag {
        public final long tagCode;
        public final String tagName;
        public final String tagType;
        public final List<Option> options = new ArrayList<>();
        public long dependOnTagCode;        // in a folder: shown only while that tag has dependOnTagValue
        public String dependOnTagValue;

        Tag(long tagCode, String tagName, String tagType) {
            this.tagCode = tagCode;
            this.tagName = tagName;
            this.tagType = tagType;
        }
    }

    /** A tag folder of the catalogue: a name and the tags inside it. */
    public static class Folder {
        public final long tagFolderId;
        public final String tagFolderName;
        public final List<Long> tagCodes = new ArrayList<>();

        Folder(long tagFolderId, String tagFolderName) {
            this.tagFolderId = tagFolderId;
            this.tagFolderName = tagFolderName;
        }
    }

    /** A value a user saved for a tag, with the time it was saved ("yyyy-MM-dd HH:mm:ss"). */
    public static class TagValue {
        public final String value;
        public final String time;

        TagValue(String value, String time) {
            this.value = value;
            this.time = time;
        }
    }

    /** An entry of a user's wallet history (the client's AccountRecord); amount in fen. */
    public static class Record {
        public final int accountRecordNo;
        public final String recordDate;   // "yyyy-MM-dd HH:mm:ss"
        public final int recordType;      // 1 sent, 2 grabbed, 3 refund, 4 lottery, 5 gift
        public final int payType;         // 1 Alipay, 2 balance
        public final long amount;
        public final String subject;

        Record(int accountRecordNo, String recordDate, int recordType, int payType, long amount, String subject) {
            this.accountRecordNo = accountRecordNo;
            this.recordDate = recordDate;
            this.recordType = recordType;
            this.payType = payType;
            this.amount = amount;
            this.subject = subject;
        }
    }

    /** A red packet: what its sender paid for, whom it targets, and who got what of it (amounts in fen). */
    public static class Redp {
        public final long redpId;
        public final long cardId;                // its card in the feeds
        public int cardType = 1;                 // its card's type in the feeds (1 red packet; a newer server may send others)
        public final User sender;
        public final Date createTime;
        public Date expirationTime;
        public String title;
        public String photosUrl;                 // comma list, never null
        public String promotionUrl;
        public int redpType;                     // 1 lucky, 2 normal
        public int redpCount;
        public long totalFee;
        public JsonArray conditionList = new JsonArray();      // [{tagCode, tagCondition, tagType}]; empty = no tag targeting
        public final List<String> targetMobiles = new ArrayList<>(); // empty = no phone targeting
        public boolean deleted;
        public boolean refunded;
        public final List<RedpItem> items = new ArrayList<>();  // handed out, in order

        Redp(long redpId, long cardId, User sender, Date createTime) {
            this.redpId = redpId;
            this.cardId = cardId;
            this.sender = sender;
            this.createTime = createTime;
        }
    }

    /** One share of a red packet that a user got. */
    public static class RedpItem {
        public final long redpItemId;
        public final User user;
        public final long money;
        public final Date acquiredTime;

        RedpItem(long redpItemId, User user, long money, Date acquiredTime) {
            this.redpItemId = redpItemId;
            this.user = user;
            this.money = money;
            this.acquiredTime = acquiredTime;
        }
    }

    public static class Option {
        public final long tagCode;
        public final int tagOptionCode;
        public final String tagOptionName;

        Option(long tagCode, int tagOptionCode, String tagOptionName) {
            this.tagCode = tagCode;
            this.tagOptionCode = tagOptionCode;
            this.tagOptionName = tagOptionName;
        }
    }

    public static final long TAG_AGE = 1;
    public static final long TAG_SEX = 2;        // value "1" male, "2" female
    public static final long TAG_ADDRESS = 3;    // value: the client's Address as JSON
    public static final long TAG_HEIGHT = 4;     // value in cm
    public static final long TAG_WEIGHT = 5;     // value in kg
    public static final long FOLDER_BODY = 1;
    // what advertisers target by: value formats as the profile editors save them
    public static final long TAG_BIRTHDAY = 6;   // "yyyy-MM-dd"
    public static final long TAG_WORK_YEAR = 7;  // "2012"
    public static final long TAG_JOB = 8;        // a level-3 job code of assets/dictionary.sql
    public static final long TAG_HOBBY = 9;      // JSON array of option codes
    public static final long TAG_INCOME = 10;
    public static final long TAG_MARRIAGE = 11;
    public static final long TAG_HAS_CAR = 12;   // "1" yes, "0" no
    public static final long TAG_CARS = 13;      // JSON array of {brand, type, value} dictionary codes
    public static final long TAG_HAS_CHILD = 14;
    public static final long TAG_CHILDREN = 15;  // JSON array of {sex, birthday}
    public static final long FOLDER_CAR = 2;
    public static final long FOLDER_FAMILY = 3;
    public static final long TAG_HOUSE = 21;     // the profile board's switch: "1" yes, "0" no

    public final SecureRandom random = new SecureRandom();
    public final Map<Long, User> usersById = new LinkedHashMap<>();
    public final Map<String, User> usersByMobile = new HashMap<>();
    public final Map<String, User> usersByThirdParty = new HashMap<>();   // "type:openId" -> user
    public final Map<String, Session> sessions = new HashMap<>();         // token -> session
    public final Map<String, String> codes = new HashMap<>();             // mobile -> SMS code
    public final Map<Long, Tag> tags = new LinkedHashMap<>();             // tag catalogue by tagCode
    public final Map<Long, Folder> folders = new LinkedHashMap<>();       // tag folders by tagFolderId
    public final Map<String, byte[]> uploads = new HashMap<>();           // uploaded file path -> bytes
    public final Map<Long, Redp> redps = new LinkedHashMap<>();          // red packets by redpId, oldest first
    private long nextUserId = 10001;
    private int nextRecordNo = 100001;
    private long nextId = 1;                                              // red packet, item and card ids

    public State() {
        addTag(TAG_AGE, "年龄", "option", "18岁以下", "18-24岁", "25-30岁", "31-40岁", "41-50岁", "50岁以上");
        addTag(TAG_SEX, "性别", "sex");
        addTag(TAG_ADDRESS, "居住区域", "address");
        addTag(TAG_HEIGHT, "身高", "height");
        addTag(TAG_WEIGHT, "体重", "weight");
        addFolder(FOLDER_BODY, "身材", TAG_HEIGHT, TAG_WEIGHT);
        addTag(TAG_BIRTHDAY, "出生日期", "birthday");
        addTag(TAG_WORK_YEAR, "参加工作年份", "year");
        addTag(TAG_JOB, "职业", "job");
        addTag(TAG_HOBBY, "兴趣爱好", "multiple", "旅游", "美食", "运动", "电影", "音乐", "阅读", "购物", "游戏");
        addTag(TAG_INCOME, "月收入", "option", "3000以下", "3000-5000", "5000-10000", "10000-20000", "20000以上");
        addTag(TAG_MARRIAGE, "婚姻状况", "option", "未婚", "已婚", "离异");
        addTag(TAG_HAS_CAR, "是否有车", "boolean");
        Tag cars = addTag(TAG_CARS, "车辆", "cars");
        cars.dependOnTagCode = TAG_HAS_CAR;
        cars.dependOnTagValue = "1";
        addTag(TAG_HAS_CHILD, "是否有孩子", "boolean");
        Tag children = addTag(TAG_CHILDREN, "孩子", "children");
        children.dependOnTagCode = TAG_HAS_CHILD;
        children.dependOnTagValue = "1";
        addFolder(FOLDER_CAR, "汽车", TAG_HAS_CAR, TAG_CARS);
        addFolder(FOLDER_FAMILY, "家庭", TAG_MARRIAGE, TAG_HAS_CHILD, TAG_CHILDREN);
        addTag(TAG_HOUSE, "是否有房", "boolean");
    }

    /** Adds a tag; its options get codes tagCode * 100 + 1, + 2, ... */
    public Tag addTag(long tagCode, String tagName, String tagType, String... optionNames) {
        Tag tag = new Tag(tagCode, tagName, tagType);
        for (int i = 0; i < optionNames.length; i++) {
            tag.options.add(new Option(tagCode, (int) (tagCode * 100 + i + 1), optionNames[i]));
        }
        tags.put(tagCode, tag);
        return tag;
    }

    public Folder addFolder(long tagFolderId, String tagFolderName, long... tagCodes) {
        Folder folder = new Folder(tagFolderId, tagFolderName);
        for (long code : tagCodes) {
            folder.tagCodes.add(code);
        }
        folders.put(tagFolderId, folder);
        return folder;
    }

    /** Saves {@code value} as u's value of tag {@code tagCode} now; an empty value clears it. */
    public void saveTagValue(User u, long tagCode, String value) {
        if (value == null || value.isEmpty()) {
            u.tagValues.remove(tagCode);
        } else {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            u.tagValues.put(tagCode, new TagValue(value, now));
        }
    }

    public User newUser(String mobile) {
        User u = new User(nextUserId++);
        u.mobile = mobile;
        usersById.put(u.userId, u);
        if (mobile != null) {
            usersByMobile.put(mobile, u);
        }
        return u;
    }

    public User userByMobileOrNew(String mobile) {
        User u = usersByMobile.get(mobile);
        return u != null ? u : newUser(mobile);
    }

    public User userByThirdParty(int type, String openId) {
        return usersByThirdParty.get(type + ":" + openId);
    }

    /** Binds (type, openId) to {@code u}, taking it from any other user and replacing u's old one of that type. */
    public void bind(User u, int type, String openId) {
        User old = usersByThirdParty.get(type + ":" + openId);
        if (old != null) {
            old.bindings.remove(type);
        }
        String oldOpenId = u.bindings.get(type);
        if (oldOpenId != null) {
            usersByThirdParty.remove(type + ":" + oldOpenId);
        }
        u.bindings.put(type, openId);
        usersByThirdParty.put(type + ":" + openId, u);
    }

    public String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return code;
    }

    /** True (and the code is spent) when {@code code} is the one last sent to {@code mobile}. */
    public boolean useCode(String mobile, String code) {
        String sent = codes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    public Session newSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Session s = new Session(token, u);
        sessions.put(token, s);
        return s;
    }

    /** A new id for a red packet, a red packet item or a card: one sequence, so card ids order all cards. */
    public long nextId() {
        return nextId++;
    }

    /** Adds a red packet of {@code sender}, created now, with a new id and card id. */
    public Redp newRedp(User sender) {
        Redp r = new Redp(nextId(), nextId(), sender, new Date());
        redps.put(r.redpId, r);
        return r;
    }

    /**
     * Writes an entry of {@code amount} fen (not negative) into u's wallet history. Paid from or into the
     * balance (payType 2), it takes the amount from the balance for types 1 and 4 and adds it otherwise.
     */
    public Record addRecord(User u, int recordType, int payType, long amount, String subject) {
        if (payType == 2) {
            u.balance += recordType == 1 || recordType == 4 ? -amount : amount;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Record r = new Record(nextRecordNo++, now, recordType, payType, amount, subject);
        u.records.add(r);
        return r;
    }

    /** Fen as the client's yuan. */
    public static float yuan(long fen) {
        return fen / 100f;
    }
}
