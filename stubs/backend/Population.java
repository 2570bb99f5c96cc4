package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The users red packets are targeted at, so that target counts are real: a seeded generator gives
 * each a profile of tag values around 杭州 (where the map stand-in places the advertiser), in the
 * forms the profile editors save. Job and car codes come from the app's dictionary source
 * (src/main/assets/dictionary.sql, read from the working directory, the project root).
 */
final class Population {

    static final int SIZE = 3000;
    private static final long SEED = 20160601L;
    private static final double CENTRE_LAT = 30.2741;
    private static final double CENTRE_LNG = 120.1551;
    private static final String[] DISTRICTS = {"上城区", "拱墅区", "西湖区", "滨江区", "余杭区"};
    private static final Pattern ROW = Pattern.compile("\\('([^']*)','[^']*',(\\d+),(\\d+),");

    private Population() {
    }

    static void seed(State st) {
        List<List<String>> dict = dictionary();
        Random r = new Random(SEED);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < SIZE; i++) {
            State.User u = st.newUser(null);
            u.userInfo = new State.UserInfo(null, "用户" + u.userId);
            boolean male = r.nextBoolean();
            int age = 14 + r.nextInt(50);
            st.saveTagValue(u, State.TAG_SEX, male ? "1" : "2");
            st.saveTagValue(u, State.TAG_AGE, String.valueOf(State.TAG_AGE * 100 + ageOption(age)));
            st.saveTagValue(u, State.TAG_BIRTHDAY, String.format(Locale.US, "%d-%02d-%02d", year - age - 1, 1 + r.nextInt(12), 1 + r.nextInt(28)));
            st.saveTagValue(u, State.TAG_ADDRESS, address(r));
            st.saveTagValue(u, State.TAG_HEIGHT, String.valueOf(Math.round((male ? 172 : 160) + r.nextGaussian() * 6)));
            st.saveTagValue(u, State.TAG_WEIGHT, String.valueOf(Math.round((male ? 68 : 53) + r.nextGaussian() * 8)));
            if (age >= 22) {
                st.saveTagValue(u, State.TAG_WORK_YEAR, String.valueOf(year - age + 22 + r.nextInt(3)));
                st.saveTagValue(u, State.TAG_JOB, pick(r, dict.get(1)));
                st.saveTagValue(u, State.TAG_INCOME, option(State.TAG_INCOME, r.nextInt(5)));
            }
            JsonArray hobbies = new JsonArray();
            for (int h = 1; h <= 8; h++) {
                if (r.nextInt(4) == 0) {
                    hobbies.add(State.TAG_HOBBY * 100 + h);
                }
            }
            st.saveTagValue(u, State.TAG_HOBBY, hobbies.size() == 0 ? null : hobbies.toString());
            st.saveTagValue(u, State.TAG_MARRIAGE, option(State.TAG_MARRIAGE, age < 25 ? 0 : r.nextInt(3)));
            boolean hasCar = age >= 20 && r.nextInt(3) > 0;
            st.saveTagValue(u, State.TAG_HAS_CAR, hasCar ? "1" : "0");
            if (hasCar) {
                JsonObject car = new JsonObject();
                car.addProperty("brand", pick(r, dict.get(3)));
                car.addProperty("type", pick(r, dict.get(4)));
                car.addProperty("value", pick(r, dict.get(5)));
                JsonArray cars = new JsonArray();
                cars.add(car);
                st.saveTagValue(u, State.TAG_CARS, cars.toString());
            }
            boolean hasChild = age >= 26 && r.nextBoolean();
            st.saveTagValue(u, State.TAG_HAS_CHILD, hasChild ? "1" : "0");
            if (hasChild) {
                JsonObject child = new JsonObject();
                child.addProperty("sex", 1 + r.nextInt(2));
                child.addProperty("birthday", String.format(Locale.US, "%d-%02d-%02d", year - 1 - r.nextInt(Math.min(18, age - 24)), 1 + r.nextInt(12), 1 + r.nextInt(28)));
                JsonArray children = new JsonArray();
                children.add(child);
                st.saveTagValue(u, State.TAG_CHILDREN, children.toString());
            }
        }
    }

    /** The age tag's option index: 18岁以下, 18-24岁, 25-30岁, 31-40岁, 41-50岁, 50岁以上. */
    private static int ageOption(int age) {
        return age < 18 ? 1 : age <= 24 ? 2 : age <= 30 ? 3 : age <= 40 ? 4 : age <= 50 ? 5 : 6;
    }

    private static String option(long tagCode, int index) {
        return String.valueOf(tagCode * 100 + index + 1);
    }

    /** Within 10 km of the centre, denser towards it. */
    private static String address(Random r) {
        double km = 10 * r.nextDouble();
        double angle = 2 * Math.PI * r.nextDouble();
        JsonObject a = new JsonObject();
        a.addProperty("province", "浙江省");
        a.addProperty("city", "杭州市");
        a.addProperty("district", DISTRICTS[r.nextInt(DISTRICTS.length)]);
        a.addProperty("latitude", CENTRE_LAT + km * Math.cos(angle) / 111.0);
        a.addProperty("longitude", CENTRE_LNG + km * Math.sin(angle) / (111.0 * Math.cos(Math.toRadians(CENTRE_LAT))));
        a.addProperty("radius", 3000);
        return a.toString();
    }

    private static String pick(Random r, List<String> codes) {
        return codes.isEmpty() ? null : codes.get(r.nextInt(codes.size()));
    }

    /**
     * The dictionary's codes by type (1 jobs, 3 car brands, 4 body types, 5 prices), each at its
     * deepest level: the codes a profile holds.
     */
    private static List<List<String>> dictionary() {
        List<List<String>> byType = new ArrayList<>();
        for (int i = 0; i <= 5; i++) {
            byType.add(new ArrayList<String>());
        }
        String sql;
        try {
            sql = new String(Files.readAllBytes(Paths.get("src/main/assets/dictionary.sql")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.out.println("[backend] no dictionary source, profiles without jobs and cars: " + e);
            return byType;
        }
        Matcher m = ROW.matcher(sql);
        while (m.find()) {
            int type = Integer.parseInt(m.group(2));
            int level = Integer.parseInt(m.group(3));
            if ((type == 1 && level == 3) || (type == 3 && level == 2) || type == 4 || type == 5) {
                byType.get(type).add(m.group(1));
            }
        }
        return byType;
    }
}
