/*
 * Holds a product's full record, storing its image URL lists as comma-joined strings.
 */
package com.mivaza.cmhongbao.bean.Http;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class ProductInfo {
    public static final int STATUS_EDIT = 1;//编辑
    public static final int STATUS_STORE = 2;//已上架
    public static final int STATUS_ARRIVE = 3;//补货
    public static final int STATUS_DELETE = 4;//删除

    public long productId;
    public String productName;
    public String thumbImgUrl;
    public int stock;
    public int totalManTime;
    public float price;
    public int cost;
    public int isTop;
    public String detailImgUrls; // /a.jpg,/b.png
    public String topImgUrls; // /a.jpg,/b.png
    public int status;
    public String lastUpdateTime;

    /**
     * Returns null rather than an empty list for null or empty input. Otherwise it splits on
     * commas: "/a.jpg,/b.png" gives two entries, and a trailing comma adds none. The list is
     * fixed-size, so add or remove throws.
     */
    public List<String> getDetailImgUrls() {
        if (TextUtils.isEmpty(detailImgUrls))
            return null;

        String[] strings = detailImgUrls.split(",");
        return Arrays.asList(strings);
    }
}
