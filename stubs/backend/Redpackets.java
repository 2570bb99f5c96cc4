package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The home feed and grabbing red packets, in the backend stand-in: the cards (red packets whose
 * targeting matches the user, and articles), banners, article addresses, a packet's details, grabbing
 * a share, who got what, and reports. It starts with the packets, articles and banners of
 * {@code stubs/backend/feed.json}; their pictures and pages are files beside it, answered as file://
 * addresses (the stand-in runs on the app's machine).
 */
final class Redpackets {

    static final String FEED_DIR = "stubs/backend/feed/";
    static final String SYSTEM_SENDER_ID = "000000000000000000000000000000000000";
    static final int CARD_PAGE = 10;
    static final int ITEM_PAGE = 20;

    /** An article card: its id is its card id. */
    private static class Article {
        long cardId;
        Date createTime;
        String title;
        String clips;
        String senderName;
        String thumbImageUrl;
        String url;
    }

    private final State st;
    private final State.User system;                             // sender of the app's own packets
    private final TreeMap<Long, Article> articles = new TreeMap<>();
    private final JsonArray banners = new JsonArray();
    final List<String> reports = new ArrayList<>();              // "redpId userId reason"

    Redpackets(State st) {
        this.st = st;
        system = st.newUser(null);
        system.userInfo = new State.UserInfo(null, "红包");
        try {
            seed(JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/feed.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("stubs/backend/feed.json: " + e);
        }
    }

    void register(Backend b) {
        b.add("getMyCardList", true, this::getMyCardList);
        b.add("getBannerList", true, this::getBannerList);
        b.add("getArticelUrl", true, this::getArticelUrl);
        b.add("getRedpSummaryInfo", true, this::getRedpInfo);
        b.add("getRedpInfo", true, this::getRedpInfo);
        b.add("acquireRedp", true, this::acquireRedp);
        b.add("getSentRedpItemList", true, this::getSentRedpItemList);
        b.add("reportRedp", true, this::reportRedp);
    }

    /** The file:// address of a file of stubs/backend/feed/. */
    static String fileUrl(String name) {
        return "file://" + new File(FEED_DIR, name).getAbsolutePath();
    }

    private void seed(JsonObject feed) {
        for (JsonElement e : feed.getAsJsonArray("articles")) {
            JsonObject o = e.getAsJsonObject();
            Article a = new Article();
            a.cardId = st.nextId();
            a.createTime = new Date();
            a.title = o.get("title").getAsString();
            a.clips = o.get("clips").getAsString();
            a.senderName = o.get("senderName").getAsString();
            a.thumbImageUrl = fileUrl(o.get("thumb").getAsString());
            a.url = fileUrl(o.get("page").getAsString());
            articles.put(a.cardId, a);
            JsonObject banner = new JsonObject();
            banner.addProperty("bannerId", banners.size() + 1);
            banner.addProperty("bannerImageUrl", fileUrl(o.get("banner").getAsString()));
            banner.addProperty("sourceId", a.cardId);
            banner.addProperty("type", 1);
            banner.addProperty("title", a.title);
            banners.add(banner);
        }
        for (JsonElement e : feed.getAsJsonArray("redpackets")) {
            JsonObject o = e.getAsJsonObject();
            State.User sender = system;
            if (o.has("sender")) {
                sender = st.newUser(null);
                sender.userInfo = new State.UserInfo(null, o.get("sender").getAsString());
            }
            State.Redp r = st.newRedp(sender);
            r.title = o.get("title").getAsString();
            List<String> photos = new ArrayList<>();
            for (JsonElement p : o.getAsJsonArray("photos")) {
                photos.add(fileUrl(p.getAsString()));
            }
            r.photosUrl = String.join(",", photos);
            r.promotionUrl = o.has("shop") ? fileUrl(o.get("shop").getAsString()) : "";
            r.redpType = o.get("redpType").getAsInt();
            r.redpCount = o.get("redpCount").getAsInt();
            r.totalFee = o.get("totalFee").getAsLong();
            r.expirationTime = new Date(r.createTime.getTime() + o.get("days").getAsLong() * 24 * 3600 * 1000);
        }
    }

    /** Whether r goes to u: a phone-targeted packet to those mobiles only, else to the users its tag conditions match (all, without conditions). */
    static boolean goesTo(State.Redp r, State.User u) {
        if (!r.targetMobiles.isEmpty()) {
            return u.mobile != null && r.targetMobiles.contains(u.mobile);
        }
        return Targeting.matches(u, r.conditionList);
    }

    /** A page of cards, newest first, older than the cardId cursor when it is given. */
    private Object getMyCardList(Session s, JsonObject req) {
        String cursor = Api.str(req, "cardId");
        long before = cursor == null || cursor.isEmpty() ? Long.MAX_VALUE : Long.parseLong(cursor);
        TreeMap<Long, JsonObject> cards = new TreeMap<>();
        for (State.Redp r : st.redps.values()) {
            if (r.cardId < before && goesTo(r, s.user)) {
                JsonObject info = new JsonObject();
                info.addProperty("redpId", r.redpId);
                info.addProperty("createTime", minutes(r.createTime));
                info.addProperty("expirationTime", minutes(r.expirationTime));
                addSender(info, r.sender);
                info.addProperty("redpType", r.redpType);
                info.addProperty("title", r.title);
                cards.put(r.cardId, card(r.cardId, r.cardType, info));
            }
        }
        for (Article a : articles.headMap(before).values()) {
            JsonObject info = new JsonObject();
            info.addProperty("createTime", minutes(a.createTime));
            info.addProperty("articleClips", a.clips);
            info.addProperty("senderName", a.senderName);
            info.addProperty("senderImageUrl", (String) null);
            info.addProperty("senderUserId", SYSTEM_SENDER_ID);
            info.addProperty("thumbImageUrl", a.thumbImageUrl);
            info.addProperty("title", a.title);
            cards.put(a.cardId, card(a.cardId, 2, info));
        }
        JsonArray list = new JsonArray();
        for (JsonObject card : cards.descendingMap().values()) {
            if (list.size() == CARD_PAGE) {
                break;
            }
            list.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("cardList", list);
        return data;
    }

    private static JsonObject card(long cardId, int type, JsonObject detailInfo) {
        JsonObject card = new JsonObject();
        card.addProperty("cardId", cardId);
        card.addProperty("type", type);
        card.addProperty("detailInfo", detailInfo.toString());
        return card;
    }

    private void addSender(JsonObject o, State.User sender) {
        o.addProperty("senderUserId", sender == system ? SYSTEM_SENDER_ID : String.valueOf(sender.userId));
        o.addProperty("senderName", sender.userInfo == null ? null : sender.userInfo.nickname);
        o.addProperty("senderImageUrl", sender.userInfo == null ? null : sender.userInfo.headImgUrl);
    }

    private Object getBannerList(Session s, JsonObject req) {
        JsonObject data = new JsonObject();
        data.add("bannerList", banners);
        return data;
    }

    private Object getArticelUrl(Session s, JsonObject req) throws Fail {
        Article a = articles.get(Long.parseLong(Api.need(req, "articleId", "文章不存在")));
        if (a == null) {
            throw new Fail(400, "文章不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", a.title);
        data.addProperty("url", a.url);
        return data;
    }

    private State.Redp redp(JsonObject req) throws Fail {
        State.Redp r = st.redps.get(Long.parseLong(Api.need(req, "redpId", "红包不存在")));
        if (r == null) {
            throw new Fail(400, "红包不存在");
        }
        return r;
    }

    private static State.RedpItem itemOf(State.Redp r, State.User u) {
        for (State.RedpItem item : r.items) {
            if (item.user == u) {
                return item;
            }
        }
        return null;
    }

    /** The client's RedpDetailInfo, as the requester sees it. */
    private Object getRedpInfo(Session s, JsonObject req) throws Fail {
        State.Redp r = redp(req);
        State.RedpItem mine = itemOf(r, s.user);
        long sent = 0;
        long max = 0;
        for (State.RedpItem item : r.items) {
            sent += item.money;
            max = Math.max(max, item.money);
        }
        JsonObject o = new JsonObject();
        o.addProperty("createTime", minutes(r.createTime));
        o.addProperty("expirationTime", minutes(r.expirationTime));
        o.addProperty("isAllRedpSent", r.items.size() >= r.redpCount ? 1 : 0);
        o.addProperty("isExpire", expired(r) ? 1 : 0);
        o.addProperty("isRedpDeleted", r.deleted ? 1 : 0);
        o.addProperty("photosUrl", r.photosUrl);
        o.addProperty("promotionUrl", r.promotionUrl);
        o.addProperty("redpCount", r.redpCount);
        addSender(o, r.sender);
        o.addProperty("title", r.title);
        o.addProperty("totalFee", State.yuan(r.totalFee));
        o.addProperty("isAcquired", mine != null ? 1 : 0);
        o.addProperty("isRefunded", r.refunded ? 1 : 0);
        o.addProperty("redpMoney", mine != null ? State.yuan(mine.money) : 0);
        o.addProperty("sentRedpCount", r.items.size());
        o.addProperty("sentRedpMoney", State.yuan(sent));
        o.addProperty("maxMoney", State.yuan(max));
        return o;
    }

    /**
     * Grabs a share for the requester: none from a deleted, expired, refunded or emptied packet; the
     * share already got on a second grab; else a normal packet's fixed share, or a random part of
     * what a lucky one has left (at least 1 fen, and 1 fen left for each share after it). The share
     * goes into the balance with an account record.
     */
    private Object acquireRedp(Session s, JsonObject req) throws Fail {
        State.Redp r = redp(req);
        if (!goesTo(r, s.user)) {
            throw new Fail(400, "这个红包不是发给你的");
        }
        JsonObject o = new JsonObject();
        o.addProperty("isRedpDeleted", r.deleted ? 1 : 0);
        State.RedpItem item = itemOf(r, s.user);
        if (item == null && !r.deleted && !r.refunded && !expired(r) && r.items.size() < r.redpCount) {
            long left = r.totalFee;
            for (State.RedpItem i : r.items) {
                left -= i.money;
            }
            int leftCount = r.redpCount - r.items.size();
            long money;
            if (leftCount == 1) {
                money = left;
            } else if (r.redpType == 2) {
                money = r.totalFee / r.redpCount;
            } else {
                long most = Math.min(left - (leftCount - 1), 2 * left / leftCount);
                money = 1 + (long) (st.random.nextDouble() * most);
            }
            item = new State.RedpItem(st.nextId(), s.user, money, new Date());
            r.items.add(item);
            st.addRecord(s.user, 2, 2, money, "抢红包：" + r.title);
        }
        o.addProperty("isAcquired", item != null ? 1 : 0);
        o.addProperty("redpItemId", item != null ? item.redpItemId : 0);
        o.addProperty("redpMoney", item != null ? State.yuan(item.money) : 0);
        return o;
    }

    /** Who got a share, the requester first, then in the order they got it; pages of 20 after the redpItemId cursor. */
    private Object getSentRedpItemList(Session s, JsonObject req) throws Fail {
        State.Redp r = redp(req);
        String cursor = Api.str(req, "redpItemId");
        State.RedpItem mine = itemOf(r, s.user);
        List<State.RedpItem> order = new ArrayList<>();
        if (mine != null) {
            order.add(mine);
        }
        for (State.RedpItem item : r.items) {
            if (item != mine) {
                order.add(item);
            }
        }
        int from = 0;
        if (cursor != null && !cursor.isEmpty()) {
            long after = Long.parseLong(cursor);
            while (from < order.size() && order.get(from).redpItemId != after) {
                from++;
            }
            from++;
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < order.size() && list.size() < ITEM_PAGE; i++) {
            State.RedpItem item = order.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("acquiredTime", minutes(item.acquiredTime));
            o.addProperty("headImgUrl", item.user.userInfo == null ? null : item.user.userInfo.headImgUrl);
            o.addProperty("nickName", item.user.userInfo == null ? item.user.mobile : item.user.userInfo.nickname);
            o.addProperty("redpItemId", item.redpItemId);
            o.addProperty("redpMoney", State.yuan(item.money));
            o.addProperty("userId", String.valueOf(item.user.userId));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("sentRedpItemList", list);
        return data;
    }

    private Object reportRedp(Session s, JsonObject req) throws Fail {
        State.Redp r = redp(req);
        reports.add(r.redpId + " " + s.user.userId + " " + Api.need(req, "reason", "请选择举报原因"));
        return new JsonObject();
    }

    private static boolean expired(State.Redp r) {
        return r.expirationTime != null && !r.expirationTime.after(new Date());
    }

    private static String minutes(Date d) {
        return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(d);
    }
}
