// Stand-in for the search SDK's PoiSearch (com.amap.api.services.poisearch); not the real SDK and
// no server: it searches the small stand-in table com.amap.api.services.core.PoiTable.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * searchPOIAsyn filters the table and answers onPoiSearched(result, 1000) on the main thread.
 * An item matches when its title or type words contain one of the '|'-separated keywords (an
 * empty keyword matches all), its type words contain one of the '|'-separated categories (if
 * any), its city or district names the city (if any), and, with a bound, it lies within the
 * bound's radius (haversine). With a distance-sorted bound the hits come nearest first. Pages
 * are counted from 0.
 */
public class PoiSearch {

    private static final int SUCCESS_CODE = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Handler mainHandler;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        if (target == null) return;
        final PoiResult result = new PoiResult(search());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(result, SUCCESS_CODE);
            }
        });
    }

    private ArrayList<PoiItem> search() {
        String[] keywords = words(query.query);
        String[] categories = words(query.ctgr);
        List<PoiItem> hits = new ArrayList<>();
        for (PoiTable.Entry e : PoiTable.entries()) {
            PoiItem item = e.item;
            if (keywords.length > 0 && !containsAny(item.getTitle() + ";" + e.types, keywords)) continue;
            if (categories.length > 0 && !containsAny(e.types, categories)) continue;
            if (!TextUtils.isEmpty(query.city) && !inCity(item, query.city.trim())) continue;
            if (bound != null && distanceFromCentre(item) > bound.radiusInMeters) continue;
            hits.add(item);
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(hits, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distanceFromCentre(a), distanceFromCentre(b));
                }
            });
        }
        int size = Math.max(1, query.pageSize);
        int from = Math.max(0, query.pageNum) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < hits.size() && i < from + size; i++) page.add(hits.get(i));
        return page;
    }

    private double distanceFromCentre(PoiItem item) {
        LatLonPoint c = bound.center;
        LatLonPoint p = item.getLatLonPoint();
        return PoiTable.distanceMeters(c.getLatitude(), c.getLongitude(), p.getLatitude(), p.getLongitude());
    }

    private static String[] words(String text) {
        List<String> out = new ArrayList<>();
        if (text != null) {
            for (String w : text.split("\\|")) {
                if (!w.trim().isEmpty()) out.add(w.trim());
            }
        }
        return out.toArray(new String[0]);
    }

    private static boolean containsAny(String text, String[] words) {
        for (String w : words) {
            if (text.contains(w)) return true;
        }
        return false;
    }

    private static boolean inCity(PoiItem item, String city) {
        return item.getCityName().contains(city) || city.contains(item.getCityName())
                || item.getAdName().contains(city) || item.getProvinceName().contains(city);
    }
}
