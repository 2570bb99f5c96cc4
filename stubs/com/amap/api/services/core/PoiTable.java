// Stand-in data, not part of any real SDK: the small table of points of interest that the
// stand-in PoiSearch searches and the stand-in location client names its city from. All lie in
// 浙江省杭州市, most within 5 km of the default location (30.2741, 120.1551, see
// AMapLocationClient); 西溪湿地, 闲林花苑 and 良渚中学 lie farther out.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiTable {

    /** A table row: the item and its type words (what a keyword or category can match besides the title). */
    public static final class Entry {
        public final PoiItem item;
        public final String types;

        Entry(PoiItem item, String types) {
            this.item = item;
            this.types = types;
        }
    }

    private static final String P = "浙江省";
    private static final String C = "杭州市";

    // id, title, snippet, district, type words, latitude, longitude
    private static final Object[][] ROWS = {
            {"HZ0001", "武林花园", "体育场路128号", "拱墅区", "商务住宅;住宅区;小区", 30.2760, 120.1600},
            {"HZ0002", "朝晖一区", "朝晖路58号", "拱墅区", "商务住宅;住宅区;小区", 30.2870, 120.1700},
            {"HZ0003", "文三新村", "文三路200号", "西湖区", "商务住宅;住宅区;小区", 30.2800, 120.1420},
            {"HZ0004", "翠苑二区", "文二西路15号", "西湖区", "商务住宅;住宅区;小区", 30.2860, 120.1300},
            {"HZ0005", "南山公寓", "南山路60号", "上城区", "商务住宅;住宅区;小区", 30.2480, 120.1620},
            {"HZ0006", "湖滨花园", "湖滨路20号", "上城区", "商务住宅;住宅区;小区", 30.2600, 120.1660},
            {"HZ0007", "黄龙商务大厦", "曙光路122号", "西湖区", "商务住宅;楼宇;写字楼", 30.2700, 120.1480},
            {"HZ0008", "武林国际大厦", "环城北路88号", "拱墅区", "商务住宅;楼宇;写字楼", 30.2790, 120.1630},
            {"HZ0009", "延安路金融中心", "延安路398号", "上城区", "商务住宅;楼宇;写字楼", 30.2650, 120.1640},
            {"HZ0010", "文一科技大厦", "文一路76号", "西湖区", "商务住宅;楼宇;写字楼", 30.2890, 120.1450},
            {"HZ0011", "庆春商务楼", "庆春路155号", "上城区", "商务住宅;楼宇;写字楼", 30.2620, 120.1800},
            {"HZ0012", "天水小学", "天水路9号", "拱墅区", "科教文化服务;学校;小学", 30.2720, 120.1650},
            {"HZ0013", "文三路小学", "文三路33号", "西湖区", "科教文化服务;学校;小学", 30.2810, 120.1510},
            {"HZ0014", "西湖区实验中学", "保俶路45号", "西湖区", "科教文化服务;学校;中学", 30.2690, 120.1420},
            {"HZ0015", "求是高级中学", "求是路8号", "西湖区", "科教文化服务;学校;中学", 30.2770, 120.1350},
            {"HZ0016", "城东职业学院", "凤起东路210号", "上城区", "科教文化服务;学校;高等院校", 30.2680, 120.1900},
            {"HZ0017", "西湖文化广场", "中山北路581号", "拱墅区", "风景名胜;公园广场;广场", 30.2780, 120.1640},
            {"HZ0018", "湖滨步行街", "东坡路7号", "上城区", "购物服务;商业街", 30.2580, 120.1640},
            {"HZ0019", "西溪湿地", "天目山路518号", "西湖区", "风景名胜;公园", 30.2680, 120.0700},
            {"HZ0020", "闲林花苑", "闲林街道花苑路3号", "余杭区", "商务住宅;住宅区;小区", 30.2400, 120.0200},
            {"HZ0021", "良渚中学", "良渚街道古墩路1号", "余杭区", "科教文化服务;学校;中学", 30.3700, 120.0500},
    };

    private static final List<Entry> ENTRIES;

    static {
        List<Entry> list = new ArrayList<>();
        for (Object[] r : ROWS) {
            LatLonPoint point = new LatLonPoint((Double) r[5], (Double) r[6]);
            PoiItem item = new PoiItem((String) r[0], (String) r[1], (String) r[2], point, P, C, (String) r[3]);
            list.add(new Entry(item, (String) r[4]));
        }
        ENTRIES = Collections.unmodifiableList(list);
    }

    private PoiTable() {
    }

    public static List<Entry> entries() {
        return ENTRIES;
    }

    /** The item nearest to the point, or null if none lies within maxMeters. */
    public static PoiItem nearest(double latitude, double longitude, double maxMeters) {
        PoiItem best = null;
        double bestDistance = maxMeters;
        for (Entry e : ENTRIES) {
            double d = distanceMeters(latitude, longitude, e.item.getLatLonPoint().getLatitude(), e.item.getLatLonPoint().getLongitude());
            if (d <= bestDistance) {
                bestDistance = d;
                best = e.item;
            }
        }
        return best;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
