package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Crowd-fund (one yuan a share) APIs of the backend stand-in. The products, the users who bought
 * shares before and their purchases come from {@link #DATA}; the purchases are replayed through
 * the same buying as the app's, so sections fill, are drawn and new ones open. Each picture field
 * names one file of stubs/backend/feed/, kept among the uploads and answered on the image host.
 */
final class Lottery {

    static final String DATA = "stubs/backend/lottery.json";
    /** The app's image host for advertisement pictures; the app reads it from this stand-in. */
    static final String IMAGE_HOST = "http://ad.image.sample-app.example";
    static final int PRODUCT_PAGE = 10;
    static final int LIST_PAGE = 20;
    static final int ONGOING = 1;
    static final int DRAWN = 3;     // drawn, the prize waits for shipping

    static class Product {
        long productId;
        String productName;
        String thumbImgUrl;
        String topImgUrls;
        String detailImgUrls;
        int totalManTime;
        int stock;
        int isTop;
        final List<Section> sections = new ArrayList<>();   // oldest first; the last may be ongoing
    }

    static class Section {
        final Product product;
        final long sectionNumber;
        final String createTime;
        final List<Integer> unsold = new ArrayList<>();     // lottery numbers not yet handed out, shuffled
        final List<Order> orders = new ArrayList<>();
        int status = ONGOING;
        int winningNumber;
        State.User winner;
        String lotteryDrawTime;

        Section(Product product, long sectionNumber, String createTime) {
            this.product = product;
            this.sectionNumber = sectionNumber;
            this.createTime = createTime;
        }
    }

    static class Order {
        final State.User user;
        final List<Integer> numbers;
        final String createTime;

        Order(State.User user, List<Integer> numbers, String createTime) {
            this.user = user;
            this.numbers = numbers;
            this.createTime = createTime;
        }
    }

    private final State st;
    private final Map<Long, Product> products = new LinkedHashMap<>();
    private final Map<State.User, JsonObject> addresses = new HashMap<>();
    private Section latestDrawn;

    /** Keeps the picture of stubs/backend/feed/ among the uploads and answers its address on the image host. */
    private String picture(String name) {
        try {
            st.uploads.put("/lottery/" + name, Files.readAllBytes(Paths.get(Redpackets.FEED_DIR, name)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return IMAGE_HOST + "/lottery/" + name;
    }

    Lottery(State st) {
        this.st = st;
        JsonObject data;
        try {
            // The products, past buyers and their purchases are read from a local JSON file and
            // replayed at every start, and all state stays in memory, so nothing bought through
            // the API outlives the process.
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.productId = o.get("productId").getAsLong();
            p.productName = o.get("productName").getAsString();
            p.thumbImgUrl = picture(o.get("thumbImgUrl").getAsString());
            p.topImgUrls = picture(o.get("topImgUrls").getAsString());
            p.detailImgUrls = picture(o.get("detailImgUrls").getAsString());
            p.totalManTime = o.get("totalManTime").getAsInt();
            p.stock = o.get("stock").getAsInt();
            p.isTop = o.get("isTop").getAsInt();
            products.put(p.productId, p);
            openSection(p, 1);
        }
        for (JsonElement e : data.getAsJsonArray("buyers")) {
            JsonObject o = e.getAsJsonObject();
            State.User u = st.userByMobileOrNew(o.get("mobile").getAsString());
            u.userInfo = new State.UserInfo(null, o.get("nickname").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("purchases")) {
            JsonObject o = e.getAsJsonObject();
            Section s = ongoing(products.get(o.get("productId").getAsLong()));
            buy(s, st.usersByMobile.get(o.get("mobile").getAsString()), o.get("buyAmount").getAsInt());
        }
    }

    void register(Backend b) {
        b.add("getLotteryProductList", true, this::getLotteryProductList);
        b.add("getProductInfo", true, this::getProductInfo);
        b.add("getLotterySectionInfo", true, this::getLotterySectionInfo);
        b.add("getMyLotteryOrderInfo", true, this::getMyLotteryOrderInfo);
        b.add("getOngoingLotterySectionInfo", true, this::getOngoingLotterySectionInfo);
        b.add("getMyLotteryOrderList", true, this::getMyLotteryOrderList);
        b.add("getMyShippingAddress", true, (s, req) -> addresses.get(s.user));
        b.add("addMyShippingAddress", true, this::addMyShippingAddress);
        b.add("getProductLotterySectionList", true, this::getProductLotterySectionList);
        b.add("getLotteryOrderList", true, this::getLotteryOrderList);
        b.add("getLatestWinningInfo", true, (s, req) -> latestDrawn == null ? null : winningInfo(latestDrawn));
        b.add("payLotteryOrderWithBalance", true, this::payLotteryOrderWithBalance);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String nickname(State.User u) {
        return u.userInfo != null ? u.userInfo.nickname : u.mobile;
    }

    private void openSection(Product p, long sectionNumber) {
        Section s = new Section(p, sectionNumber, now());
        for (int n = 1; n <= p.totalManTime; n++) {
            s.unsold.add(n);
        }
        Collections.shuffle(s.unsold, st.random);
        p.sections.add(s);
    }

    /** The product's ongoing section, or null when its stock has run out. */
    private static Section ongoing(Product p) {
        Section last = p.sections.get(p.sections.size() - 1);
        return last.status == ONGOING ? last : null;
    }

    /**
     * Hands {@code amount} of the section's numbers to u. A section that sells out is drawn: a
     * sold number wins, its holder is the winner, and a new section opens while stock remains.
     */
    private void buy(Section s, State.User u, int amount) {
        List<Integer> numbers = new ArrayList<>(s.unsold.subList(0, amount));
        s.unsold.subList(0, amount).clear();
        s.orders.add(new Order(u, numbers, now()));
        if (!s.unsold.isEmpty()) {
            return;
        }
        s.winningNumber = 1 + st.random.nextInt(s.product.totalManTime);
        for (Order o : s.orders) {
            if (o.numbers.contains(s.winningNumber)) {
                s.winner = o.user;
            }
        }
        s.status = DRAWN;
        s.lotteryDrawTime = now();
        latestDrawn = s;
        if (--s.product.stock > 0) {
            openSection(s.product, s.sectionNumber + 1);
        }
    }

    private Product product(JsonObject req) throws Fail {
        Product p = products.get(Long.parseLong(Api.need(req, "productId", "缺少商品")));
        if (p == null) {
            throw new Fail(400, "商品不存在");
        }
        return p;
    }

    private Section section(JsonObject req) throws Fail {
        Product p = product(req);
        String number = Api.need(req, "sectionNumber", "缺少期号");
        for (Section s : p.sections) {
            if (String.valueOf(s.sectionNumber).equals(number)) {
                return s;
            }
        }
        throw new Fail(400, "期次不存在");
    }

    private static int bought(Section s, State.User u) {
        int n = 0;
        for (Order o : s.orders) {
            if (o.user == u) {
                n += o.numbers.size();
            }
        }
        return n;
    }

    private static String join(List<Integer> numbers) {
        StringBuilder sb = new StringBuilder();
        for (int n : numbers) {
            sb.append(sb.length() == 0 ? "" : ",").append(n);
        }
        return sb.toString();
    }

    /** Products with an ongoing section, the top ones first, a page at a time. */
    private Object getLotteryProductList(Session s, JsonObject req) throws Fail {
        int page = Api.needInt(req, "pageNumber", "缺少页码");
        List<Product> open = new ArrayList<>();
        for (int top = 1; top >= 0; top--) {
            for (Product p : products.values()) {
                if (ongoing(p) != null && (p.isTop == 1) == (top == 1)) {
                    open.add(p);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PRODUCT_PAGE; i >= 0 && i < open.size() && list.size() < PRODUCT_PAGE; i++) {
            Section on = ongoing(open.get(i));
            JsonObject o = productJson(open.get(i));
            o.addProperty("sectionNumber", on.sectionNumber);
            o.addProperty("leftManTime", on.unsold.size());
            list.add(o);
        }
        return reply("productList", list);
    }

    private static JsonObject productJson(Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.productId);
        o.addProperty("productName", p.productName);
        o.addProperty("thumbImgUrl", p.thumbImgUrl);
        o.addProperty("stock", p.stock);
        o.addProperty("totalManTime", p.totalManTime);
        o.addProperty("isTop", p.isTop);
        return o;
    }

    private static JsonObject reply(String key, JsonArray list) {
        JsonObject data = new JsonObject();
        data.add(key, list);
        return data;
    }

    private Object getProductInfo(Session s, JsonObject req) throws Fail {
        Product p = product(req);
        JsonObject o = productJson(p);
        o.addProperty("price", p.totalManTime);
        o.addProperty("detailImgUrls", p.detailImgUrls);
        o.addProperty("topImgUrls", p.topImgUrls);
        o.addProperty("status", 2);
        return o;
    }

    private Object getLotterySectionInfo(Session s, JsonObject req) throws Fail {
        Section sec = section(req);
        JsonObject o = new JsonObject();
        o.addProperty("status", sec.status);
        o.addProperty("totalManTime", sec.product.totalManTime);
        o.addProperty("leftManTime", sec.unsold.size());
        o.addProperty("createTime", sec.createTime);
        addWinner(o, sec);
        return o;
    }

    private static void addWinner(JsonObject o, Section sec) {
        if (sec.winner != null) {
            o.addProperty("winnerHeadImgUrl", sec.winner.userInfo == null ? null : sec.winner.userInfo.headImgUrl);
            o.addProperty("winnerUserId", String.valueOf(sec.winner.userId));
            o.addProperty("winnerNickname", nickname(sec.winner));
            o.addProperty("winningNumber", sec.winningNumber);
            o.addProperty("lotteryDrawTime", sec.lotteryDrawTime);
        }
    }

    private Object getMyLotteryOrderInfo(Session s, JsonObject req) throws Fail {
        Section sec = section(req);
        List<Integer> numbers = new ArrayList<>();
        for (Order o : sec.orders) {
            if (o.user == s.user) {
                numbers.addAll(o.numbers);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("buyAmount", numbers.size());
        o.addProperty("lotteryNumber", join(numbers));
        return o;
    }

    private Object getOngoingLotterySectionInfo(Session s, JsonObject req) throws Fail {
        Section on = ongoing(product(req));
        if (on == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("sectionNumber", on.sectionNumber);
        o.addProperty("totalManTime", on.product.totalManTime);
        o.addProperty("leftManTime", on.unsold.size());
        o.addProperty("createTime", on.createTime);
        return o;
    }

    /** The sections the user joined, by the time of the user's last order there, newest first, older than createTime. */
    private Object getMyLotteryOrderList(Session s, JsonObject req) {
        String before = Api.str(req, "createTime");
        List<JsonObject> joined = new ArrayList<>();
        for (Product p : products.values()) {
            for (Section sec : p.sections) {
                String last = null;
                for (Order o : sec.orders) {
                    last = o.user == s.user ? o.createTime : last;
                }
                if (last == null || before != null && !before.isEmpty() && last.compareTo(before) >= 0) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("buyAmount", bought(sec, s.user));
                o.addProperty("createTime", last);
                o.addProperty("productId", p.productId);
                o.addProperty("productName", p.productName);
                o.addProperty("sectionNumber", sec.sectionNumber);
                o.addProperty("status", sec.status);
                o.addProperty("thumbImgUrl", p.thumbImgUrl);
                if (sec.winner != null) {
                    o.addProperty("winnerNickname", nickname(sec.winner));
                    o.addProperty("winnerUserId", String.valueOf(sec.winner.userId));
                }
                joined.add(o);
            }
        }
        joined.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject o : joined.subList(0, Math.min(LIST_PAGE, joined.size()))) {
            list.add(o);
        }
        return reply("lotteryOrderList", list);
    }

    private Object addMyShippingAddress(Session s, JsonObject req) throws Fail {
        JsonElement e = req.get("shippingAddress");
        if (e == null || !e.isJsonObject()) {
            throw new Fail(400, "缺少收货地址");
        }
        JsonObject a = e.getAsJsonObject();
        JsonObject saved = new JsonObject();
        for (String key : new String[]{"name", "mobile", "province", "city", "district", "address"}) {
            String v = Api.str(a, key);
            if (v == null && !"city".equals(key) && !"district".equals(key)) {
                throw new Fail(400, "收货地址不完整");
            }
            saved.addProperty(key, v);
        }
        addresses.put(s.user, saved);
        return null;
    }

    /** The product's drawn sections, newest first, below the sectionNumber cursor when it is given. */
    private Object getProductLotterySectionList(Session s, JsonObject req) throws Fail {
        Product p = product(req);
        String cursor = Api.str(req, "sectionNumber");
        long below = cursor == null ? Long.MAX_VALUE : Long.parseLong(cursor);
        JsonArray list = new JsonArray();
        for (int i = p.sections.size() - 1; i >= 0 && list.size() < LIST_PAGE; i--) {
            Section sec = p.sections.get(i);
            if (sec.status == ONGOING || sec.sectionNumber >= below) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", sec.status);
            o.addProperty("sectionNumber", sec.sectionNumber);
            o.addProperty("totalManTime", p.totalManTime);
            o.addProperty("buyAmount", bought(sec, s.user));
            o.addProperty("createTime", sec.createTime);
            addWinner(o, sec);
            list.add(o);
        }
        return reply("lotterySectionList", list);
    }

    /** The orders of targetUserId in the section, oldest first. */
    private Object getLotteryOrderList(Session s, JsonObject req) throws Fail {
        Section sec = section(req);
        String target = Api.need(req, "targetUserId", "缺少用户");
        JsonArray list = new JsonArray();
        for (Order o : sec.orders) {
            if (String.valueOf(o.user.userId).equals(target)) {
                JsonObject order = new JsonObject();
                order.addProperty("buyAmount", o.numbers.size());
                order.addProperty("lotteryNumbers", join(o.numbers));
                order.addProperty("createTime", o.createTime);
                list.add(order);
            }
        }
        return reply("lotteryOrderList", list);
    }

    private static JsonObject winningInfo(Section sec) {
        JsonObject o = new JsonObject();
        o.addProperty("winnerUserId", String.valueOf(sec.winner.userId));
        o.addProperty("headImgUrl", sec.winner.userInfo == null ? null : sec.winner.userInfo.headImgUrl);
        o.addProperty("nickname", nickname(sec.winner));
        o.addProperty("productId", sec.product.productId);
        o.addProperty("productName", sec.product.productName);
        o.addProperty("sectionNumber", sec.sectionNumber);
        o.addProperty("lotteryDrawTime", sec.lotteryDrawTime);
        return o;
    }

    /** Buys shares of an ongoing section with the balance, one yuan each, behind the pay password. */
    private Object payLotteryOrderWithBalance(Session s, JsonObject req) throws Fail {
        Section sec = section(req);
        int amount = Api.needInt(req, "buyAmount", "缺少参与人次");
        if (sec.status != ONGOING) {
            throw new Fail(400, "本期夺宝已结束");
        }
        if (amount < 1 || amount > sec.unsold.size()) {
            throw new Fail(400, "本期只剩" + sec.unsold.size() + "人次");
        }
        PayPassword.check(s.user, Api.str(req, "payPassword"));
        if (s.user.balance < amount * 100L) {
            throw new Fail(400, "余额不足");
        }
        st.addRecord(s.user, 4, 2, amount * 100L, "夺宝：" + sec.product.productName + " 第" + sec.sectionNumber + "期");
        buy(sec, s.user, amount);
        return null;
    }
}
